/*
 * Presenter logic for a dialog that binds a phone number, checks an unbind code and switches the
 * account to a new number. It reaches the screen only through IVSetPhoneNumDialog. Each public
 * action reads fields from the view, validates them, checks connectivity and takes its own busy
 * flag. It then shows loading and sends one request through NetUtils, and the callback either
 * tells the view it succeeded or toasts the server message. The three code-request actions also
 * start a one-second countdown, run by a main-looper Handler, that disables and relabels the
 * matching button until it counts out. changePhone sends the value in the unbind-code field along
 * with the new number's code, and destory stops any pending countdown ticks.
 */
package com.norbenix.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norbenix.sdk.bean.GetCodeBean;
import com.norbenix.sdk.bean.ResetPasswordBean;
import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.interfaces.HttpCallBackListener;
import com.norbenix.sdk.interfaces.IVSetPhoneNumDialog;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.NetUtils;
import com.norbenix.sdk.utils.PramsUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.UrlUtils;

import java.util.HashMap;

/**
 * 绑定、解绑、更换手机号
 */

public class PSetPhoneNumDialog {
    /**
     * Message.what codes that route each countdown tick to the bind, unbind or new-number button.
     * Only their being distinct matters to handleMessage.
     */
    private final int BANDING_PHONE=1;
    private final int UN_BANDING_PHONE=2;
    private final int BANDING_NEW_PHONE=3;
    private IVSetPhoneNumDialog ivSetPhoneNumDialog;
    /**
     * Seconds left on the bind and unbind countdowns. Both BANDING_PHONE and UN_BANDING_PHONE
     * ticks decrement this one field, so if both chains run at once, each tick from either lowers
     * the shared count.
     */
    private int timeCode=60;
    /**
     * Separate counter for the new-number countdown, so BANDING_NEW_PHONE ticks do not affect
     * timeCode.
     */
    private int timeCodeNew=60;
    @SuppressLint("HandlerLeak")
	private Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //验证码倒计时,每秒刷新一次按钮文字
            if(msg.what==BANDING_PHONE){
                // Worked trace: after a successful code request the button shows "(60)" and the
                // first tick arrives one second later, lowering timeCode to 59 and showing it. The
                // sixtieth tick shows "(0)". The next tick finds 0, resets the counter and
                // re-enables the button, about 61 seconds after success.
                if (timeCode > 0) {
                    timeCode--;
                    ivSetPhoneNumDialog.updataTvBDYzView(false,CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_cxhq")+"("+timeCode+")", Color.parseColor("#B8B8B8"));
                    handler.sendEmptyMessageDelayed(BANDING_PHONE, 1000);
                } else {
                    // Resetting to 60 here is what lets the next code request count down a full
                    // minute again. The button becomes clickable with the orange colour, and no
                    // further message is posted, so the chain ends.
                    timeCode = 60;
                    ivSetPhoneNumDialog.updataTvBDYzView(true,CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_hqyzm"), Color.parseColor("#fd8619"));
                }
            }else if(msg.what==UN_BANDING_PHONE){
                // Same countdown as above, but drives the unbind button while still using the
                // shared timeCode counter.
                if (timeCode > 0) {
                    timeCode--;
                    ivSetPhoneNumDialog.updataTvJBYzView(false,CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_cxhq")+"("+timeCode+")", Color.parseColor("#B8B8B8"));
                    handler.sendEmptyMessageDelayed(UN_BANDING_PHONE, 1000);
                } else {
                    timeCode = 60;
                    ivSetPhoneNumDialog.updataTvJBYzView(true,CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_hqyzm"), Color.parseColor("#fd8619"));
                }
            }else if(msg.what==BANDING_NEW_PHONE){
                // The new-number countdown, using its own timeCodeNew.
                if (timeCodeNew > 0) {
                    timeCodeNew--;
                    ivSetPhoneNumDialog.updataNewTvJBYzView(false,CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_cxhq")+"("+timeCodeNew+")", Color.parseColor("#B8B8B8"));
                    handler.sendEmptyMessageDelayed(BANDING_NEW_PHONE, 1000);
                } else {
                    timeCodeNew = 60;
                    ivSetPhoneNumDialog.updataNewTvJBYzView(true,CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_hqyzm"), Color.parseColor("#fd8619"));
                }
            }
        }
    };
    /**
     * One busy flag per public action. Each is set just before its request and cleared only in
     * that request's onLockOpen callback. While a flag is true, calling the same action again
     * returns silently with no toast and no loading.
     */
    private boolean getBdYzCodeLock=false;
    private boolean bandingPhoneLock =false;
    private boolean getJBYzCodeLock=false;
    private boolean unBandingNextLock=false;
    private boolean getChangeYzCodeLock=false;
    private boolean changePhoneLock=false;

    /**
     * Every method dereferences this view without a null check, so it must be non-null for the
     * presenter's whole life.
     */
    public PSetPhoneNumDialog(IVSetPhoneNumDialog ivSetPhoneNumDialog){
        this.ivSetPhoneNumDialog=ivSetPhoneNumDialog;
    }

    //1获取绑定验证码
    public void getBdYzCode(){
        final String bdPhoneNum = ivSetPhoneNumDialog.getBdPhoneNum();
        // The empty check runs before isPhoneNumberValid, so a blank field never reaches the
        // validator. Both failures fall through to the same resource toast at the bottom.
        if(!TextUtils.isEmpty(bdPhoneNum)&&CommUtils.isPhoneNumberValid(bdPhoneNum)){
            if(CommUtils.isNetworkConnected(ivSetPhoneNumDialog.getActivity())){
                // Drops repeat taps while a code request for the bind number is still outstanding.
                if(!getBdYzCodeLock){
                    getBdYzCodeLock=true;
                    // Starts from PramsUtils' common parameters and adds only the mobile number
                    // for the code request.
                    HashMap<String, String> pubicPram = PramsUtils.getPubicPrams();
                    pubicPram.put("mobile",bdPhoneNum);
                    ivSetPhoneNumDialog.showLoading();
                    Log.e("string","s602获取验证码");
                    // GET request, with the response parsed into GetCodeBean.
                    NetUtils.getString(UrlUtils.GET_CODE_URL, GetCodeBean.class, pubicPram, new HttpCallBackListener() {
                        @Override
                        public void onSucsess(Object obj) {
                            if(obj!=null){
                                GetCodeBean getCodeBean=(GetCodeBean)obj;
                                String errorNo = String.valueOf(getCodeBean.getErrno());
                                final String msg = String.valueOf(getCodeBean.getMsg());
                                // errno is turned into text with String.valueOf, so a numeric 0
                                // and a string "0" both count as success. A null errno becomes
                                // "null" and takes the error branch.
                                if(TextUtils.equals("0",errorNo)){
                                    // Shows "(60)" at once, because the handler only updates the
                                    // label after its first one-second delay.
                                    ivSetPhoneNumDialog.updataTvBDYzView(false,CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_cxhq") + "(60)", Color.parseColor("#B8B8B8"));
                                    handler.sendEmptyMessageDelayed(BANDING_PHONE, 1000);
                                }else{
                                    // The "" + concatenation prints a missing message as "null"
                                    // rather than throwing.
                                    ToastUtils.showText(""+msg);
                                }
                            }else{
                                // Covers a callback that reports success but hands back no parsed
                                // object.
                                ToastUtils.showText("数据为空,请求出错,请重试");
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            ToastUtils.showText("" + errorMessage);
                        }

                        @Override
                        public void onLockOpen() {
                            // Clearing the flag and dismissing loading sit here rather than in
                            // onSucsess or onError. If this callback never fires, the action stays
                            // locked and loading stays up.
                            getBdYzCodeLock=false;
                            ivSetPhoneNumDialog.dismissLoading();
                        }
                    });
                }
            }else{
                // With no network, a no-network dialog is shown and dismissing it re-runs this
                // method. That re-checks input and connectivity, so a still-offline device sees
                // the dialog again.
                DialogUtils.showNotNet(ivSetPhoneNumDialog.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        getBdYzCode();
                    }
                });
            }
        }else{
            ToastUtils.showText(CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_dhhsryw"));
        }
    }

    //2.绑定手机号码
    public void bandingPhone(){
        // The keyboard is hidden before validation, so it closes even when the input is rejected.
        ivSetPhoneNumDialog.hideKeyboard();
        String bdPhoneNum = ivSetPhoneNumDialog.getBdPhoneNum();
        String bdyzm = ivSetPhoneNumDialog.getBdYzm();
        if(!TextUtils.isEmpty(bdPhoneNum)&&CommUtils.isPhoneNumberValid(bdPhoneNum)){
            // The code is only checked for being empty, not for its length or format; the server
            // decides whether it matches.
            if(TextUtils.isEmpty(bdyzm)){
                ToastUtils.showText(CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_yzmsryw"));
            }else{
                if(CommUtils.isNetworkConnected(ivSetPhoneNumDialog.getActivity())){
                    if(!bandingPhoneLock){
                        bandingPhoneLock =true;
                        ivSetPhoneNumDialog.showLoading();
                        // The login token and user id are read from the BeanUtils singleton at
                        // call time, so they reflect whoever is logged in when the button is
                        // pressed.
                        UserInforBean userInforBean = BeanUtils.getInstance().getUserInforBean();
                        HashMap<String, String> pubicPram = PramsUtils.getPubicPrams();
                        pubicPram.put("code", bdyzm);
                        pubicPram.put("mobile",bdPhoneNum);
                        pubicPram.put("login_token", userInforBean.getUser_token());
                        pubicPram.put("user_id",  userInforBean.getUser_id());
                        // POST request to the bind endpoint. The reply is parsed as
                        // ResetPasswordBean, whose errno and msg are read the same way as for a
                        // code request.
                        NetUtils.postString(UrlUtils.BINDING_MOBILE_URL, ResetPasswordBean.class, pubicPram, new HttpCallBackListener() {
                            @Override
                            public void onSucsess(Object obj) {
                                if(obj!=null){
                                    ResetPasswordBean resetBean=(ResetPasswordBean)obj;
                                    String errorNo = String.valueOf(resetBean.getErrno());
                                    final String msg = String.valueOf(resetBean.getMsg());
                                    if(TextUtils.equals("0",errorNo)){
                                        // On errno "0" the view handles what follows a successful
                                        // bind. Any bind countdown still running keeps ticking,
                                        // because nothing here removes its messages.
                                        ivSetPhoneNumDialog.bandingSuccess();
                                    }else{
                                        ToastUtils.showText(""+msg);
                                    }
                                }else{
                                    ToastUtils.showText("数据为空,请求出错,请重试");
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                ToastUtils.showText("" + errorMessage);
                            }

                            @Override
                            public void onLockOpen() {
                                // Releases bandingPhoneLock and hides loading.
                                bandingPhoneLock =false;
                                ivSetPhoneNumDialog.dismissLoading();
                            }
                        });
                    }
                }else{
                    // Same retry-on-dismiss loop as getBdYzCode, re-entering bandingPhone.
                    DialogUtils.showNotNet(ivSetPhoneNumDialog.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            bandingPhone();
                        }
                    });
                }
            }
        }else{
            ToastUtils.showText(CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_dhhsryw"));
        }
    }

    //3. 获取解绑手机号验证码
    public void getJBYzCode() {
        // Mirrors getBdYzCode but reads the unbind number field and drives the unbind button
        // through UN_BANDING_PHONE ticks.
        String jbPhoneNum = ivSetPhoneNumDialog.getJbPhoneNum();
        if(!TextUtils.isEmpty(jbPhoneNum)&&CommUtils.isPhoneNumberValid(jbPhoneNum)){
            if(CommUtils.isNetworkConnected(ivSetPhoneNumDialog.getActivity())){
                if(!getJBYzCodeLock){
                    getJBYzCodeLock=true;
                    HashMap<String, String> pubicPram = PramsUtils.getPubicPrams();
                    pubicPram.put("mobile",jbPhoneNum);
                    ivSetPhoneNumDialog.showLoading();
                    Log.e("string","s602获取验证码");
                    NetUtils.getString(UrlUtils.GET_CODE_URL, GetCodeBean.class, pubicPram, new HttpCallBackListener() {
                        @Override
                        public void onSucsess(Object obj) {
                            if(obj!=null){
                                GetCodeBean getCodeBean=(GetCodeBean)obj;
                                String errorNo = String.valueOf(getCodeBean.getErrno());
                                final String msg = String.valueOf(getCodeBean.getMsg());
                                if(TextUtils.equals("0",errorNo)){
                                    ivSetPhoneNumDialog.updataTvJBYzView(false,CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_cxhq") + "(60)", Color.parseColor("#B8B8B8"));
                                    // Starts the unbind countdown chain on the shared timeCode
                                    // counter.
                                    handler.sendEmptyMessageDelayed(UN_BANDING_PHONE, 1000);
                                }else{
                                    ToastUtils.showText(""+msg);
                                }
                            }else{
                                ToastUtils.showText("数据为空,请求出错,请重试");
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            ToastUtils.showText("" + errorMessage);
                        }

                        @Override
                        public void onLockOpen() {
                            // Releases getJBYzCodeLock and hides loading.
                            getJBYzCodeLock=false;
                            ivSetPhoneNumDialog.dismissLoading();
                        }
                    });
                }
            }else{
                DialogUtils.showNotNet(ivSetPhoneNumDialog.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        getJBYzCode();
                    }
                });
            }
        }else{
            ToastUtils.showText(CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_dhhsryw"));
        }
    }

    //4. 解绑手机号下一步
    public void unBandingNext() {
        // Unlike the other actions, this one does not read or validate any phone number. Only the
        // entered unbind code is checked for being empty.
        ivSetPhoneNumDialog.hideKeyboard();
        String jbyzm = ivSetPhoneNumDialog.getJbYzm();
        if(TextUtils.isEmpty(jbyzm)) {
            ToastUtils.showText(CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_yzmsryw"));
        }else{
            if(CommUtils.isNetworkConnected(ivSetPhoneNumDialog.getActivity())){
                if(!unBandingNextLock){
                    unBandingNextLock =true;
                    ivSetPhoneNumDialog.showLoading();
                    UserInforBean userInforBean = BeanUtils.getInstance().getUserInforBean();
                    // Only the code and login token are added, with no mobile or user_id, so the
                    // server must work out which number is being unbound from the token.
                    HashMap<String,String> pubicPram= PramsUtils.getPubicPrams();
                    pubicPram.put("code", jbyzm);
                    pubicPram.put("login_token", userInforBean.getUser_token());
                    NetUtils.postString(UrlUtils.UNBINDING_MOBILE_FIND_YZM_URL, ResetPasswordBean.class,pubicPram,new HttpCallBackListener() {
                        @Override
                        public void onSucsess(Object obj) {
                            if(obj!=null){
                                ResetPasswordBean resetPasswordBean=(ResetPasswordBean) obj;
                                String errorNo = String.valueOf(resetPasswordBean.getErrno());
                                final String msg = String.valueOf(resetPasswordBean.getMsg());
                                if(TextUtils.equals("0",errorNo)){
                                    // On errno "0" the view moves to the next step, where
                                    // getChangeYzCode and changePhone take over.
                                    ivSetPhoneNumDialog.goNext();
                                }else{
                                    ToastUtils.showText(""+msg);
                                }
                            }else{
                                ToastUtils.showText("数据为空,请求出错,请重试");
                            }
                        }

                        @Override
                        public void onLockOpen() {
                            // Releases unBandingNextLock and hides loading.
                            unBandingNextLock=false;
                            ivSetPhoneNumDialog.dismissLoading();
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            ToastUtils.showText(""+errorMessage);
                        }
                    });
                }
            }else{
                DialogUtils.showNotNet(ivSetPhoneNumDialog.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // Retries unBandingNext after the no-network dialog is dismissed.
                        unBandingNext();
                    }
                });
            }
        }
    }

    //5.获取新手机号验证码
    public void getChangeYzCode(){
        // Same flow as the other code requests, for the new number, driving the new-number button
        // through BANDING_NEW_PHONE.
        String newPhoneNum = ivSetPhoneNumDialog.getNewPhoneNum();
        if(!TextUtils.isEmpty(newPhoneNum)&&CommUtils.isPhoneNumberValid(newPhoneNum)){
            if(CommUtils.isNetworkConnected(ivSetPhoneNumDialog.getActivity())){
                if(!getChangeYzCodeLock){
                    getChangeYzCodeLock=true;
                    HashMap<String, String> pubicPram = PramsUtils.getPubicPrams();
                    pubicPram.put("mobile",newPhoneNum);
                    ivSetPhoneNumDialog.showLoading();
                    Log.e("string","s602获取验证码");
                    NetUtils.getString(UrlUtils.GET_CODE_URL, GetCodeBean.class, pubicPram, new HttpCallBackListener() {
                        @Override
                        public void onSucsess(Object obj) {
                            if(obj!=null){
                                GetCodeBean getCodeBean=(GetCodeBean)obj;
                                String errorNo = String.valueOf(getCodeBean.getErrno());
                                final String msg = String.valueOf(getCodeBean.getMsg());
                                if(TextUtils.equals("0",errorNo)){
                                    ivSetPhoneNumDialog.updataNewTvJBYzView(false,CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_cxhq") + "(60)", Color.parseColor("#B8B8B8"));
                                    // Starts the independent countdown kept in timeCodeNew.
                                    handler.sendEmptyMessageDelayed(BANDING_NEW_PHONE, 1000);
                                }else{
                                    ToastUtils.showText(""+msg);
                                }
                            }else{
                                ToastUtils.showText("数据为空,请求出错,请重试");
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            ToastUtils.showText("" + errorMessage);
                        }

                        @Override
                        public void onLockOpen() {
                            // Releases getChangeYzCodeLock and hides loading.
                            getChangeYzCodeLock=false;
                            ivSetPhoneNumDialog.dismissLoading();
                        }
                    });
                }
            }else{
                DialogUtils.showNotNet(ivSetPhoneNumDialog.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        getChangeYzCode();
                    }
                });
            }
        }else{
            ToastUtils.showText(CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_dhhsryw"));
        }
    }

    //6.更换绑定手机号
    public void changePhone() {
        ivSetPhoneNumDialog.hideKeyboard();
        String newPhoneNum = ivSetPhoneNumDialog.getNewPhoneNum();
        // The unbind code is read again from its field and sent as old_code, so it has to still
        // hold what was entered in the earlier step.
        String jbyzm=ivSetPhoneNumDialog.getJbYzm();
        String newYzm = ivSetPhoneNumDialog.getNewYzm();
        // Only the new number and new code are validated here. old_code is sent whatever the
        // unbind field contains, including an empty string.
        if(!TextUtils.isEmpty(newPhoneNum)&&CommUtils.isPhoneNumberValid(newPhoneNum)){
            if(TextUtils.isEmpty(newYzm)){
                ToastUtils.showText(CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_yzmsryw"));
            }else{
                if(CommUtils.isNetworkConnected(ivSetPhoneNumDialog.getActivity())){
                    if(!changePhoneLock){
                        changePhoneLock=true;
                        ivSetPhoneNumDialog.showLoading();
                        UserInforBean userInforBean = BeanUtils.getInstance().getUserInforBean();
                        HashMap<String,String> pubicPram= PramsUtils.getPubicPrams();
                        pubicPram.put("old_code",jbyzm);
                        pubicPram.put("new_code", newYzm);
                        pubicPram.put("new_mobile", newPhoneNum);
                        pubicPram.put("login_token", userInforBean.getUser_token());
                        // POST to the change endpoint, with both codes, the new number and the
                        // login token, but no user_id.
                        NetUtils.postString(UrlUtils.CHANGE_MOBILE_URL, ResetPasswordBean.class,pubicPram,new HttpCallBackListener() {
                            @Override
                            public void onSucsess(Object obj) {
                                if(obj!=null){
                                    ResetPasswordBean resetPasswordBean=(ResetPasswordBean) obj;
                                    String errorNo = String.valueOf(resetPasswordBean.getErrno());
                                    final String msg = String.valueOf(resetPasswordBean.getMsg());
                                    if(TextUtils.equals("0",errorNo)){
                                        // On errno "0" the view is told the number was changed.
                                        ivSetPhoneNumDialog.changeSuccess();
                                    }else{
                                        ToastUtils.showText(""+msg);
                                    }
                                }else{
                                    ToastUtils.showText("数据为空,请求出错,请重试");
                                }
                            }

                            @Override
                            public void onLockOpen() {
                                // Releases changePhoneLock and hides loading.
                                changePhoneLock=false;
                                ivSetPhoneNumDialog.dismissLoading();
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                ToastUtils.showText(""+errorMessage);
                            }
                        });
                    }
                }else{
                    DialogUtils.showNotNet(ivSetPhoneNumDialog.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            // Retries changePhone after the no-network dialog is dismissed.
                            changePhone();
                        }
                    });
                }
            }
        }else{
            ToastUtils.showText(CommUtils.getStringId(ivSetPhoneNumDialog.getActivity(), "w668_dhhsryw"));
        }
    }

    /**
     * Call when the dialog is torn down. Passing null removes every pending tick of all three
     * countdowns, so no later tick reaches a closed view. The counters keep their last value: one
     * stopped at 30 would next show "(60)", then 29 on the following tick. Busy flags and requests
     * already sent are left untouched.
     */
    public void destory(){
        handler.removeCallbacksAndMessages(null);
    }

}
