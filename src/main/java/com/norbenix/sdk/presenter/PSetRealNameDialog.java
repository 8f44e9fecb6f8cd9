/*
 * Collects a real name and ID number from the view, checks them, and submits them with the login
 * token to the real-name endpoint. setRealName does the checks and may first open WebViewYzDialog
 * to gather a verification value. postTrueName signs and posts the request and routes the reply
 * back to the view. The postTrueNameLock flag keeps one request in flight at a time, and a 1023
 * reply flips the view so the next attempt goes through the verification dialog first.
 */
package com.norbenix.sdk.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.norbenix.sdk.activity.WebViewYzDialog;
import com.norbenix.sdk.bean.RealNameBean;
import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.interfaces.HttpCallBackListener;
import com.norbenix.sdk.interfaces.IVSetRealNameDialog;
import com.norbenix.sdk.interfaces.OnLoginYZBackListener;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.NetUtils;
import com.norbenix.sdk.utils.PramsUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.UrlUtils;

import java.util.HashMap;

public class PSetRealNameDialog {
    private IVSetRealNameDialog ivSetRealNameDialog;
    /**
     * Set when a request starts and cleared only in onLockOpen, so submissions made while a
     * request is pending are dropped.
     */
    boolean postTrueNameLock=false;
    public PSetRealNameDialog(IVSetRealNameDialog ivSetRealNameDialog) {
        this.ivSetRealNameDialog = ivSetRealNameDialog;
    }

    /**
     * Checks run in order (name, then ID number, then network), and the first failure shows a
     * message and stops. An empty name is reported even when the number is also empty.
     */
    public void setRealName() {
        ivSetRealNameDialog.hideKeyboard();
        String realName = ivSetRealNameDialog.getRealName();
        String realNameNum = ivSetRealNameDialog.getRealNameNum();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showText(CommUtils.getStringId(ivSetRealNameDialog.getActivity(), "w668_qsrzsxm"));
            return;
        }
        if (TextUtils.isEmpty(realNameNum)) {
            ToastUtils.showText(CommUtils.getStringId(ivSetRealNameDialog.getActivity(), "w668_qsrzqhm"));
            return;
        }
        if (!CommUtils.isNetworkConnected(ivSetRealNameDialog.getActivity())) {
            // When offline, the whole method runs again once the no-network dialog closes,
            // re-reading both fields; each retry that is still offline shows another dialog.
            DialogUtils.showNotNet(ivSetRealNameDialog.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    setRealName();
                }
            });
            return;
        }
        boolean showYz = ivSetRealNameDialog.getIsShowYz();
        // Needs a logged-in user stored in BeanUtils, because its token is read without a null
        // check.
        UserInforBean userInforBean = BeanUtils.getInstance().getUserInforBean();
        final HashMap<String, String> map = new HashMap<>();
        map.put("idcard", realNameNum);
        map.put("truename", realName);
        map.put("login_token", userInforBean.getUser_token());
        if (showYz) {
            // The callback adds verification_value to the same map before posting, so the request
            // carries it only on this path.
            WebViewYzDialog.getIntence(ivSetRealNameDialog.getActivity(), new OnLoginYZBackListener() {
                @Override
                public void onBack(String verificationValue) {
                    map.put("verification_value", verificationValue);
                    WebViewYzDialog.getIntence(ivSetRealNameDialog.getActivity(), null).closDia();
                    postTrueName(map);
                }
            }).showDia();
        } else {
            postTrueName(map);
        }
    }

    /**
     * Merges the caller's fields over the shared public parameters and then signs the combined
     * map.
     */
    private void postTrueName(HashMap<String, String> map) {
        if (postTrueNameLock) {
            return;
        }
        postTrueNameLock = true;
        ivSetRealNameDialog.showLoading();

        HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();
        pubicPrams.putAll(map);
        // The signature is computed after putAll, so it covers every field sent except itself; a
        // field added after this line would be left unsigned.
        pubicPrams.put("signature", PramsUtils.getLoginSign(pubicPrams));

        NetUtils.postString(UrlUtils.TRUE_NAME, RealNameBean.class, pubicPrams, new HttpCallBackListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtils.showText(errorMsg + "");
            }

            @Override
            public void onLockOpen() {
                postTrueNameLock = false;
                ivSetRealNameDialog.dismissLoading();
            }

            @Override
            public void onSucsess(Object o) {
                if (o != null) {
                    RealNameBean nameBean = (RealNameBean) o;
                    // String.valueOf turns a null errno or msg into the text "null", so the
                    // comparisons below never see null.
                    String errno = String.valueOf(nameBean.getErrno());
                    String msg = String.valueOf(nameBean.getMsg());
                    if (TextUtils.equals("0", errno)) {
                        RealNameBean.DataBean data = nameBean.getData();
                        if (data != null) {
                            String status = String.valueOf(data.getStatus());
                            ivSetRealNameDialog.updataRealNameInfor(status);
                        } else {
                            ToastUtils.showText("返回RealNameBean.DataBean为null");
                        }
                    } else if (TextUtils.equals("1023", errno)) {
                        ivSetRealNameDialog.setIsShowYz(true);
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showText(msg);
                        }
                    } else {
                        ToastUtils.showText(msg + "");
                    }
                } else {
                    ToastUtils.showText("数据为空,请求出错,请重试");
                }
            }
        });
    }
}
