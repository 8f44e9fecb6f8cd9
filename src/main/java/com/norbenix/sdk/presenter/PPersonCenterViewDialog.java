/*
 * Backs the personal-centre dialog with two server calls: loading the user's profile into the
 * view, and asking whether a real-name dialog should open. Each call is guarded by its own boolean
 * lock, set before the request and cleared with the loading view in onLockOpen, so a second tap
 * while a request is pending does nothing.
 */
package com.norbenix.sdk.presenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.norbenix.sdk.activity.SetRealNameDialog;
import com.norbenix.sdk.bean.GetUserInforBean;
import com.norbenix.sdk.bean.RealyNameOffBean;
import com.norbenix.sdk.interfaces.HttpCallBackListener;
import com.norbenix.sdk.interfaces.IVPersonCenterViewDialog;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.NetUtils;
import com.norbenix.sdk.utils.PramsUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.UrlUtils;

import java.util.HashMap;

public class PPersonCenterViewDialog {
    private IVPersonCenterViewDialog ivPersonCenterViewDialog;

    public PPersonCenterViewDialog(IVPersonCenterViewDialog ivPersonCenterViewDialog) {
        this.ivPersonCenterViewDialog = ivPersonCenterViewDialog;
    }

    /**
     * Unlike the payment version, the dialog opens whenever errno is "0" and data is present, with
     * no bind-card check.
     */
    public void callRealNameVertify() {

        // Released only by onLockOpen, so the view shows one loading cycle per request.
        if (callRealNameVertifyLock == false) {
            callRealNameVertifyLock = true;
            ivPersonCenterViewDialog.showLoading();

            HashMap<String, String> map = PramsUtils.getPubicPrams();
            String user_token = BeanUtils.getInstance().getUserInforBean().getUser_token();
            map.put("login_token", user_token);
            NetUtils.postString(UrlUtils.SET_REALLYNAME_OFF, RealyNameOffBean.class, map, new HttpCallBackListener() {
                @Override
                public void onSucsess(Object obj) {
                    if (obj != null) {
                        RealyNameOffBean realyNameOffBean = (RealyNameOffBean) obj;
                        String errno = String.valueOf(realyNameOffBean.getErrno());
                        String msg = realyNameOffBean.getMsg();
                        if (TextUtils.equals(errno, "0")) {
                            //请求成功
                            RealyNameOffBean.DataBean data = realyNameOffBean.getData();
                            if (data != null) {
                                String status = String.valueOf(data.getStatus());
                                String content = String.valueOf(data.getContent());
                                String is_bind_card = String.valueOf(data.getIs_bind_card());

                                boolean isCanOff = TextUtils.equals(status, "1");
                                boolean ishasGameType = true;
                                // Passes false where the payment version passes the status-derived
                                // flag, and always marks a game type as present.
                                SetRealNameDialog.getIntence(ivPersonCenterViewDialog.getActivity(), content, false, ishasGameType, ivPersonCenterViewDialog.getRefrashDataListener()).showDia();
                            }

                        } else {
                            ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String msg) {
                    ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
                }

                @Override
                public void onLockOpen() {
                    PPersonCenterViewDialog.this.callRealNameVertifyLock = false;
                    ivPersonCenterViewDialog.dismLoading();
                }
            });
        }

    }

    /**
     * Lock flags for the two requests; both start open.
     */
    private boolean callRealNameVertifyLock = false;
    private boolean getUserInforLock = false;

    /**
     * Fetches the profile with the public parameters and login token and hands the data to the
     * view.
     */
    public void getUserInfor() {

        // Without a network a notice dialog is shown and the method returns; dismissing the notice
        // calls getUserInfor again, so the prompt repeats until the network is back.
        if (!CommUtils.isNetworkConnected(ivPersonCenterViewDialog.getActivity())) {
            Dialog dialog = DialogUtils.showNotNet(ivPersonCenterViewDialog.getActivity());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //继续查询直到有网络
                    getUserInfor();
                }
            });
            return;
        }

        if (!getUserInforLock) {
            //这个锁是防止重复点击的
            getUserInforLock = true;
            //获取用户信息
            final HashMap<String, String> map = PramsUtils.getPubicPrams();
            String user_token = BeanUtils.getInstance().getUserInforBean().getUser_token();
            map.put("login_token", user_token);

            ivPersonCenterViewDialog.showLoading();
            NetUtils.postString(UrlUtils.GET_USER_INFOR_URL, GetUserInforBean.class, map, new HttpCallBackListener() {
                @Override
                public void onSucsess(Object obj) {
                    if (obj != null) {
                        GetUserInforBean getUserInforBean = (GetUserInforBean) obj;
                        String errno = String.valueOf(getUserInforBean.getErrno());
                        String msg = String.valueOf(getUserInforBean.getMsg());
                        if (TextUtils.equals(errno, "0")) {
                            GetUserInforBean.DataBean data = getUserInforBean.getData();
                            // A successful errno with no data shows an error toast instead of
                            // updating the view.
                            if (data != null) {
                                ivPersonCenterViewDialog.updataUserInfor(data);
                            } else {
                                ToastUtils.showText("返回结果出错,数据为空");
                            }
                        } else {
                            ToastUtils.showText("" + msg);
                        }
                    } else {
                        ToastUtils.showText("数据为空,请求出错,请重试");
                    }
                }

                @Override
                public void onError(String errorCode, String msg) {
                    ToastUtils.showText("" + msg);

                }

                @Override
                public void onLockOpen() {
                    // Reopens the click guard and hides the loading view once the request has
                    // finished.
                    PPersonCenterViewDialog.this.getUserInforLock = false;
                    ivPersonCenterViewDialog.dismLoading();
                }
            });
        }
    }


}
