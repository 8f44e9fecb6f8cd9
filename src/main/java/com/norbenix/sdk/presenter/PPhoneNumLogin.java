/*
 * Drives phone-number login through an IVLoginView: getYzmCode asks the server to send a
 * verification code to the entered number, and phoneNumLogin submits the number, the code and a
 * verification payload. Before sending, each request checks the network; when it is down, a
 * no-network dialog is shown and the same call is repeated when the dialog is dismissed. Each
 * request has its own boolean lock, set before sending and cleared with the loading dialog in
 * onLockOpen, so repeat calls while one is pending do nothing. A successful login builds a
 * UserInforBean, puts it in BeanUtils, replaces the user's row in the local SQLite table, reports
 * registrations, and passes the bean to the view.
 */
package com.norbenix.sdk.presenter;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.norbenix.sdk.bean.GetCodeBean;
import com.norbenix.sdk.bean.PhoneLoginBean;
import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.db.DbTableNameUtils;
import com.norbenix.sdk.interfaces.HttpCallBackListener;
import com.norbenix.sdk.interfaces.IVLoginView;
import com.norbenix.sdk.utils.BaiDuUtils;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.GdtActionUtils;
import com.norbenix.sdk.utils.KuaiShouUtils;
import com.norbenix.sdk.utils.NetUtils;
import com.norbenix.sdk.utils.PramsUtils;
import com.norbenix.sdk.utils.SqlLiteUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.TouTiaoUtils;
import com.norbenix.sdk.utils.UrlUtils;

import java.util.HashMap;

public class PPhoneNumLogin {
    /**
     * Source of the Activity, the phone number and code inputs, the loading dialog, and the
     * success callbacks that both requests end in.
     */
    private IVLoginView ivLoginView;

    public PPhoneNumLogin(IVLoginView ivLoginView) {
        this.ivLoginView = ivLoginView;
    }

    /**
     * Public flag raised by a code response with a non-empty game_type, or by a login response
     * with errno 1023; no code here sets it back to false, so once true it stays true for this
     * presenter.
     */
    public boolean isShowYzmPhoneNum = false;
    /**
     * Set while a code request is pending and cleared only in that request's onLockOpen.
     */
    private boolean getYzmCodeLock = false;

    /**
     * 获取验证码
     */
    public void getYzmCode() {
        // The retry on dismiss runs the whole method again, including this check, so if the
        // network is still down a new dialog appears each time one is dismissed.
        if (!CommUtils.isNetworkConnected(ivLoginView.getActivity())) {
            DialogUtils.showNotNet(ivLoginView.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    getYzmCode();
                }
            });
            return;
        }

        String phoneNum = ivLoginView.getPhoneNum();
        HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();
        pubicPrams.put("mobile", phoneNum);
        // The signature is computed after "mobile" is added, so it covers the number; any
        // parameter put into the map after this line would not be part of what getLoginSign
        // receives.
        pubicPrams.put("signature", PramsUtils.getLoginSign(pubicPrams));
        // The parameter map is built before this check, so while a request is pending a second
        // call builds the map and then discards it.
        if (!getYzmCodeLock) {
            getYzmCodeLock = true;
            ivLoginView.showLoading();
            NetUtils.getString(UrlUtils.GET_CODE_URL, GetCodeBean.class, pubicPrams, new HttpCallBackListener() {
                @Override
                public void onSucsess(Object data) {
                    if (data != null) {
                        GetCodeBean getCodeBean = (GetCodeBean) data;
                        // Converted to text so the comparison with "0" is a string comparison; if
                        // getErrno returns a null object it becomes "null" and falls into the
                        // error branch.
                        String errno = String.valueOf(getCodeBean.getErrno());
                        String msg = String.valueOf(getCodeBean.getMsg());
                        if (TextUtils.equals("0", errno)) {
                            // The view is told of success before game_type is read, so
                            // isShowYzmPhoneNum can become true after this callback has already
                            // run.
                            ivLoginView.getYzmCodeSuccess();
                            GetCodeBean.DataBean datakey = getCodeBean.getData();
                            if (datakey != null) {
                                String game_type = datakey.getGame_type();
                                // Only whether game_type is empty matters; its value is not used,
                                // so any non-empty text such as "1" raises the flag.
                                if (!TextUtils.isEmpty(game_type)) {
                                    isShowYzmPhoneNum = true;
                                }
                            }

                        } else {
                            ToastUtils.showText("" + msg);
                        }
                    } else {
                        ToastUtils.showText("数据为空,请求出错,请重试");
                    }
                }

                @Override
                public void onError(String errno, String msg) {
                    ToastUtils.showText("" + msg);
                }

                @Override
                public void onLockOpen() {
                    ivLoginView.dismissLoading();
                    getYzmCodeLock = false;
                }
            });
        }
    }

    /**
     * Same role as getYzmCodeLock, but for the login request, so a code request and a login
     * request can be pending at the same time.
     */
    private boolean phoneNumLoginLock = false;

    /**
     * 手机号登陆
     */
    public void phoneNumLogin(final String verificationJson) {
        // verificationJson is final so the dismiss listener can pass the same payload to the
        // retried call.
        if (!CommUtils.isNetworkConnected(ivLoginView.getActivity())) {
            DialogUtils.showNotNet(ivLoginView.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    phoneNumLogin(verificationJson);
                }
            });

            return;
        }

        final String phoneNum = ivLoginView.getPhoneNum();
        String phoneYzmCode = ivLoginView.getPhoneYzmCode();
        HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();
        pubicPrams.put("mobile", phoneNum);
        pubicPrams.put("code", phoneYzmCode);
        // The payload is sent as given and is part of the signed parameters, along with the number
        // and the code.
        pubicPrams.put("verification_value", verificationJson);
        pubicPrams.put("signature", PramsUtils.getLoginSign(pubicPrams));
        if (!phoneNumLoginLock) {
            phoneNumLoginLock = true;
            ivLoginView.showLoading();
            NetUtils.postString(UrlUtils.MOBILE_LOGIN_URL, PhoneLoginBean.class, pubicPrams, new HttpCallBackListener() {
                @Override
                public void onSucsess(Object data) {
                    if (data != null) {
                        PhoneLoginBean codeBean = (PhoneLoginBean) data;
                        String errno = String.valueOf(codeBean.getErrno());
                        final String msg = String.valueOf(codeBean.getMsg());
                        // Three outcomes: "0" logs in, "1023" raises the verification flag and
                        // shows the message, and any other errno only shows the message.
                        if (TextUtils.equals("0", errno)) {
                            PhoneLoginBean.DataBean dataBean = codeBean.getData();
                            if (dataBean != null) {
                                //1.解析成对象
                                final String user_id = String.valueOf(dataBean.getUser_id());
                                String game_user_id = String.valueOf(dataBean.getGame_user_id());
                                String login_token = String.valueOf(dataBean.getLogin_token());
                                final String user_name = String.valueOf(dataBean.getUser_name());
                                final String mobile = String.valueOf(dataBean.getMobile());
                                String session_token = String.valueOf(dataBean.getSession_token());
                                String opt_type = String.valueOf(dataBean.getOpt_type());
                                String fcm = String.valueOf(dataBean.getFcm());
                                UserInforBean userInforBean = new UserInforBean();
                                userInforBean.setSession_token(session_token);
                                userInforBean.setTelephone_number(mobile);
                                userInforBean.setUser_id("" + user_id);
                                userInforBean.setGame_user_id("" + game_user_id);
                                userInforBean.setUser_name(user_name);
                                userInforBean.setUser_token(login_token);
                                //2.把user_id设置到内存中
                                BeanUtils.getInstance().setUserInforBean(userInforBean);
                                //3.把信息保存到数据库中
                                int queryCount = SqlLiteUtils.getIntence().queryCount(ivLoginView.getActivity(), DbTableNameUtils.USER_NAME, user_name);
                                // Rows are matched by user name: when none exists one is inserted;
                                // otherwise every row with that name is deleted first and then one
                                // new row is inserted. For example, two stored rows for "a" become
                                // one row holding the tokens from this response.
                                if (queryCount < 1) {
                                    //插入数据
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put(DbTableNameUtils.USER_NAME, user_name);
                                    // The local row keeps an empty password and SET_PASS "1"; the
                                    // stored tokens, not a password, go with the account.
                                    contentValues.put(DbTableNameUtils.USER_PASSWORD, "");
                                    contentValues.put(DbTableNameUtils.USER_ID, user_id);
                                    contentValues.put(DbTableNameUtils.GAME_USER_ID, game_user_id);
                                    contentValues.put(DbTableNameUtils.USER_TOKEN, login_token);
                                    contentValues.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                                    contentValues.put(DbTableNameUtils.SET_PASS, "1");
                                    contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                    SqlLiteUtils.getIntence().insert(ivLoginView.getActivity(), contentValues);
                                } else {
                                    //1 如果不存在这个用户,那么直接插入数据
                                    //2.如果存在这个用户,那么先删除,再插入
                                    SqlLiteUtils.getIntence().delete(ivLoginView.getActivity(), DbTableNameUtils.USER_NAME, user_name);
                                    //insert
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put(DbTableNameUtils.USER_NAME, user_name);
                                    contentValues.put(DbTableNameUtils.USER_PASSWORD, "");
                                    contentValues.put(DbTableNameUtils.USER_ID, user_id);
                                    contentValues.put(DbTableNameUtils.GAME_USER_ID, game_user_id);
                                    contentValues.put(DbTableNameUtils.USER_TOKEN, login_token);
                                    contentValues.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                                    contentValues.put(DbTableNameUtils.SET_PASS, "1");
                                    contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                    SqlLiteUtils.getIntence().insert(ivLoginView.getActivity(), contentValues);
                                }
                                //4.注册统计
                                if (TextUtils.equals(opt_type, "reg")) {
                                    // Runs only when the server reports opt_type "reg", that is
                                    // when this phone login created the account; logging in to an
                                    // existing account skips all four reporting calls.
                                    TouTiaoUtils.getInstance().registerSuccess(user_id, ivLoginView.getActivity());
                                    //广点通注册行为
                                    GdtActionUtils.getIntence().gdtRegisterAPP(user_id);
                                    KuaiShouUtils.getInstance().registerSuccess();
                                    BaiDuUtils.getInstance().registerSuccess(user_id);
                                }

                                //5.登录成功返回数据
                                ivLoginView.loginSuccess(userInforBean);

                            } else {
                                ToastUtils.showText("返回结果出错,数据为空");
                            }

                        } else if (TextUtils.equals("1023", errno)) {
                            //弹出输入验证码框
                            isShowYzmPhoneNum = true;
                            // msg comes from String.valueOf, so a missing message arrives as
                            // "null", which is not empty and is shown.
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showText(msg);
                            }
                        } else {
                            ToastUtils.showText("" + msg);
                        }
                    } else {
                        ToastUtils.showText("数据为空,请求出错,请重试");
                    }
                }

                @Override
                public void onError(String errno, String msg) {
                    ToastUtils.showText("" + msg);
                }

                @Override
                public void onLockOpen() {
                    // Releases phoneNumLoginLock and hides the loading dialog; with no call here,
                    // every later phoneNumLogin would be ignored.
                    ivLoginView.dismissLoading();
                    phoneNumLoginLock = false;
                }
            });
        }
    }
}
