/*
 * Handles the two password flows of a dialog behind the IVSetPasswprdViewDialog view. Changing a
 * password sends the old and new passwords. After a success, postReLogin logs in again with the
 * new password to get fresh tokens, replaces the in-memory user bean, and rewrites the user's
 * SQLite row. Setting a password sends one password and reports success directly. Each flow first
 * checks the network, retrying after the no-network dialog is dismissed, and each has its own lock
 * flag so that repeated taps do not send duplicate requests.
 */
package com.norbenix.sdk.presenter;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.norbenix.sdk.bean.PasswordLoginBean;
import com.norbenix.sdk.bean.ResetPasswordBean;
import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.db.DbTableNameUtils;
import com.norbenix.sdk.interfaces.HttpCallBackListener;
import com.norbenix.sdk.interfaces.IVSetPasswprdViewDialog;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.NetUtils;
import com.norbenix.sdk.utils.PramsUtils;
import com.norbenix.sdk.utils.SqlLiteUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.UrlUtils;

import java.util.HashMap;

public class PSetPasswprdViewDialog {
    /**
     * Each lock is set before its request and cleared only in that request's onLockOpen.
     */
    private boolean reversPasswordLock = false;
    private boolean setPasswordLock = false;
    private IVSetPasswprdViewDialog ivSetPasswprdViewDialog;

    public PSetPasswprdViewDialog(IVSetPasswprdViewDialog ivSetPasswprdViewDialog) {
        this.ivSetPasswprdViewDialog = ivSetPasswprdViewDialog;
    }

    /**
     * 修改密码
     */

    public void reversPassword() {
        if (!CommUtils.isNetworkConnected(ivSetPasswprdViewDialog.getActivity())) {
            DialogUtils.showNotNet(ivSetPasswprdViewDialog.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (CommUtils.isNetworkConnected(ivSetPasswprdViewDialog.getActivity())) {
                        reversPassword();
                    }
                }
            });
        } else {
            String reversOldPassword = ivSetPasswprdViewDialog.getReversOldPassword();
            String reversNewPassword = ivSetPasswprdViewDialog.getReversNewPassword();
            // Both fields must be non-empty and at least 6 characters. For example, "12345" is
            // rejected, "123456" passes, and there is no upper limit and no check that old and new
            // differ.
            if (TextUtils.isEmpty(reversOldPassword) || TextUtils.isEmpty(reversNewPassword) || reversOldPassword.length() < 6 || reversNewPassword.length() < 6) {
                ToastUtils.showText(CommUtils.getStringId(ivSetPasswprdViewDialog.getActivity(), "w668_mmgsyw"));
            } else {
                if (!reversPasswordLock) {
                    reversPasswordLock = true;
                    ivSetPasswprdViewDialog.showLoading();
                    // Assumes a logged-in user: getUserInforBean must not be null, or the next
                    // lines throw.
                    UserInforBean userInforBean = BeanUtils.getInstance().getUserInforBean();
                    HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();
                    pubicPrams.put("new_password", reversNewPassword);
                    pubicPrams.put("old_password", reversOldPassword);
                    pubicPrams.put("login_token", userInforBean.getUser_token());
                    pubicPrams.put("user_id", userInforBean.getUser_id());
                    NetUtils.postString(UrlUtils.RESET_PASSWORD_URL, ResetPasswordBean.class, pubicPrams, new HttpCallBackListener() {


                        @Override
                        public void onLockOpen() {
                            // Only releases the lock. The loading dialog stays up on success so
                            // that it covers postReLogin, whose onLockOpen hides it. The failure
                            // branches below hide it themselves.
                            reversPasswordLock = false;
                        }

                        @Override
                        public void onSucsess(Object object) {
                            if (object != null) {
                                ResetPasswordBean resetPasswordBean = (ResetPasswordBean) object;
                                String errno = String.valueOf(resetPasswordBean.getErrno());
                                String msg = String.valueOf(resetPasswordBean.getMsg());
                                if (TextUtils.equals("0", errno)) {   //如果成功
                                    //修改成功,调用重新登录获取最新的token
                                    postReLogin();
                                } else {//如果失败
                                    ivSetPasswprdViewDialog.dismLoading();
                                    ToastUtils.showText(msg + "");
                                }
                            } else {
                                ivSetPasswprdViewDialog.dismLoading();
                                ToastUtils.showText("数据为空,请求出错,请重试");
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            ivSetPasswprdViewDialog.dismLoading();
                            ToastUtils.showText(errorMsg + "");
                        }
                    });
                }
            }
        }

    }

    /**
     * 修改密码后,重新登录一次,获取最新的token
     */
    private void postReLogin() {
        // Reads the new password from the view again, and sends the stored user name as the
        // "mobile" field.
        String reversNewPassword = ivSetPasswprdViewDialog.getReversNewPassword();
        String user_name = BeanUtils.getInstance().getUserInforBean().getUser_name();

        HashMap<String, String> stringHashMap = PramsUtils.getPubicPrams();
        stringHashMap.put("password", reversNewPassword);
        stringHashMap.put("mobile", user_name);
        NetUtils.postString(UrlUtils.PASSWORD_LOGIN_URL, PasswordLoginBean.class, stringHashMap, new HttpCallBackListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // Only shows the message; the loading dialog is hidden in onLockOpen.
                ToastUtils.showText(errorMsg + "");
            }

            @Override
            public void onLockOpen() {
                ivSetPasswprdViewDialog.dismLoading();
            }

            @Override
            public void onSucsess(Object object) {
                if (object != null) {
                    PasswordLoginBean passwordLoginBean = (PasswordLoginBean) object;
                    String errno = String.valueOf(passwordLoginBean.getErrno());
                    String msg = String.valueOf(passwordLoginBean.getMsg());
                    if (TextUtils.equals("0", errno)) {   //如果成功
                        PasswordLoginBean.DataBean dataBean = passwordLoginBean.getData();
                        if (dataBean != null) {
                            // String.valueOf turns a missing field into the text "null", which is
                            // then stored as is.
                            String userId = String.valueOf(dataBean.getUser_id());
                            String gameUserId = String.valueOf(dataBean.getGame_user_id());
                            String loginToken = String.valueOf(dataBean.getLogin_token());
                            String userName = String.valueOf(dataBean.getUser_name());
                            String phoneNumber = String.valueOf(dataBean.getMobile());
                            String session_token = String.valueOf(dataBean.getSession_token());
                            // A new bean replaces the old one, so any field not set here keeps the
                            // new bean's default.
                            UserInforBean userInforBean = new UserInforBean();
                            userInforBean.setSession_token(session_token);
                            userInforBean.setTelephone_number(phoneNumber);
                            userInforBean.setUser_id(userId + "");
                            userInforBean.setGame_user_id(gameUserId + "");
                            userInforBean.setUser_name(userName);
                            userInforBean.setUser_token(loginToken);
                            //更新bean
                            BeanUtils.getInstance().setUserInforBean(userInforBean);
                            //插入数据库
                            if (SqlLiteUtils.getIntence().queryCount(ivSetPasswprdViewDialog.getActivity(), DbTableNameUtils.USER_NAME, userName) < 1) {
                                ContentValues values = new ContentValues();
                                values.put(DbTableNameUtils.USER_NAME, userName);
                                values.put(DbTableNameUtils.USER_PASSWORD, ""); // 密码不存本地, 已存账号只用 token 登录
                                values.put(DbTableNameUtils.USER_ID, userId);
                                values.put(DbTableNameUtils.GAME_USER_ID, gameUserId);
                                values.put(DbTableNameUtils.USER_TOKEN, loginToken);
                                values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                values.put(DbTableNameUtils.USER_TELE_NUMBER, phoneNumber);
                                values.put(DbTableNameUtils.SET_PASS, "1");
                                SqlLiteUtils.getIntence().insert(ivSetPasswprdViewDialog.getActivity(), values);
                            } else {
                                // Deleting first keeps a second row for the same name from being
                                // added by the insert below.
                                SqlLiteUtils.getIntence().delete(ivSetPasswprdViewDialog.getActivity(), DbTableNameUtils.USER_NAME, userName);
                                ContentValues values = new ContentValues();
                                values.put(DbTableNameUtils.USER_NAME, userName);
                                values.put(DbTableNameUtils.USER_PASSWORD, ""); // 密码不存本地, 已存账号只用 token 登录
                                values.put(DbTableNameUtils.USER_ID, userId);
                                values.put(DbTableNameUtils.GAME_USER_ID, gameUserId);
                                values.put(DbTableNameUtils.USER_TOKEN, loginToken);
                                values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                values.put(DbTableNameUtils.USER_TELE_NUMBER, phoneNumber);
                                values.put(DbTableNameUtils.SET_PASS, "1");
                                SqlLiteUtils.getIntence().insert(ivSetPasswprdViewDialog.getActivity(), values);
                            }
                            // Reported to the view only after both the bean and the database row
                            // are updated. Every failure path only shows a message.
                            ivSetPasswprdViewDialog.updataSetSuccess();
                        } else {
                            ToastUtils.showText("返回结果出错,数据为空");
                        }
                    } else {//如果失败
                        ToastUtils.showText(msg + "");
                    }
                } else {
                    ToastUtils.showText("数据为空,请求出错,请重试");
                }
            }
        });
    }

    /**
     * 设置密码
     */

    public void setPassword() {
        if (!CommUtils.isNetworkConnected(ivSetPasswprdViewDialog.getActivity())) {
            DialogUtils.showNotNet(ivSetPasswprdViewDialog.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (CommUtils.isNetworkConnected(ivSetPasswprdViewDialog.getActivity())) {
                        setPassword();
                    }
                }
            });
        } else {
            String setPassword = ivSetPasswprdViewDialog.getSetPassword();
            // A single field, non-empty and at least 6 characters. There is no confirmation field
            // to compare against.
            if (TextUtils.isEmpty(setPassword) || setPassword.length() < 6) {
                ToastUtils.showText(CommUtils.getStringId(ivSetPasswprdViewDialog.getActivity(), "w668_mmgsyw"));
            } else {
                if (!setPasswordLock) {
                    setPasswordLock = true;
                    ivSetPasswprdViewDialog.showLoading();
                    UserInforBean userInforBean = BeanUtils.getInstance().getUserInforBean();
                    HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();
                    pubicPrams.put("password", setPassword);
                    pubicPrams.put("login_token", userInforBean.getUser_token());
                    pubicPrams.put("user_id", userInforBean.getUser_id());
                    NetUtils.postString(UrlUtils.SET_PASSWORD_URL, ResetPasswordBean.class, pubicPrams, new HttpCallBackListener() {


                        @Override
                        public void onLockOpen() {
                            // Unlike the change flow, this onLockOpen both releases the lock and
                            // hides the loading dialog, because nothing follows the request.
                            setPasswordLock = false;
                            ivSetPasswprdViewDialog.dismLoading();
                        }

                        @Override
                        public void onSucsess(Object object) {
                            if (object != null) {
                                ResetPasswordBean resetPasswordBean = (ResetPasswordBean) object;
                                String errno = String.valueOf(resetPasswordBean.getErrno());
                                String msg = String.valueOf(resetPasswordBean.getMsg());
                                if (TextUtils.equals("0", errno)) {   //如果成功
                                    // No re-login follows, so the stored token and user bean stay
                                    // as they were.
                                    ivSetPasswprdViewDialog.updataSetSuccess();
                                } else {//如果失败
                                    ToastUtils.showText(msg + "");
                                }
                            } else {
                                ToastUtils.showText("数据为空,请求出错,请重试");
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            ToastUtils.showText(errorMsg + "");
                        }
                    });
                }
            }
        }


    }
}
