/*
 * Runs the login screen's network work for a view that supplies the activity, the typed
 * credentials, and the loading and result callbacks. passwordLogin checks the connection and then
 * takes one of two paths. It uses a token login when a saved account matches the typed name and
 * the typed password equals that account's stored user id. Otherwise it sends the mobile number
 * and password. Both success paths build a UserInforBean, publish it through BeanUtils, rewrite
 * the local account row and call loginSuccess. callRealNameVertify and updataLoginInLog read the
 * login token from that published bean, so a login must have completed first.
 */
package com.norbenix.sdk.presenter;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.norbenix.sdk.activity.SetRealNameDialog;
import com.norbenix.sdk.bean.PasswordLoginBean;
import com.norbenix.sdk.bean.RealyNameOffBean;
import com.norbenix.sdk.bean.ResetPasswordBean;
import com.norbenix.sdk.bean.TokenLoginBean;
import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.db.DbTableNameUtils;
import com.norbenix.sdk.interfaces.HttpCallBackListener;
import com.norbenix.sdk.interfaces.IVLoginView;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.NetUtils;
import com.norbenix.sdk.utils.PramsUtils;
import com.norbenix.sdk.utils.SqlLiteUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.UrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PPasswordLogin {
    private IVLoginView ivLoginView;
    /**
     * Set before a login request is sent and cleared only in the onLockOpen callback of tokenLogin
     * or passwordUserNameLogin. While it is true, passwordLogin does nothing after its network
     * check, so repeated taps send a single request.
     */
    private boolean passwordLoginLock = false;
    /**
     * Guards postNotice in the same way and is cleared only by that request's onLockOpen.
     */
    private boolean postNoticeLock = false;

    public PPasswordLogin(IVLoginView ivLoginView) {
        this.ivLoginView = ivLoginView;
    }

    public void postNotice() {
        // With no network, this shows the no-network dialog and retries once when the dialog is
        // dismissed, but only if the connection has come back. Otherwise nothing is sent until the
        // caller tries again.
        if (!CommUtils.isNetworkConnected(ivLoginView.getActivity())) {
            DialogUtils.showNotNet(ivLoginView.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (CommUtils.isNetworkConnected(ivLoginView.getActivity())) {
                        postNotice();
                    }
                }
            });
        } else {
            if(!postNoticeLock){
                postNoticeLock = true;
                HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();
                // The notice response is parsed into ResetPasswordBean, and only its errno and msg
                // fields are read.
                NetUtils.getString(UrlUtils.SHOW_NOTICE, ResetPasswordBean.class, pubicPrams, new HttpCallBackListener() {
                    @Override
                    public void onSucsess(Object d) {
                        if (d != null) {
                            ResetPasswordBean noticeBean = (ResetPasswordBean) d;
                            String errno = String.valueOf(noticeBean.getErrno());
                            // A null msg becomes an empty string, so the empty check below skips
                            // the dialog instead of showing the text null.
                            String msg = noticeBean.getMsg() == null ? "" : String.valueOf(noticeBean.getMsg());
                            // errno is compared as a string, so a numeric 0 and the string "0"
                            // both count as success. Any other value shows msg as a toast.
                            if (TextUtils.equals("0", errno)) {
                                if (!TextUtils.isEmpty(msg)) {// 弹出公告
                                    DialogUtils.showNotice(ivLoginView.getActivity(), msg);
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

                    // Clears the guard so a later call can fetch the notice again. Until this
                    // runs, every postNotice call after the network check is ignored.
                    @Override
                    public void onLockOpen() {
                        postNoticeLock = false;
                    }
                });
            }
        }
    }

    /**
     * Asks the server for the real-name state of the logged-in user. The token is read from
     * BeanUtils before the request, so a user must already be stored there.
     */
    public void callRealNameVertify() {
        HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();
        pubicPrams.put("login_token", BeanUtils.getInstance().getUserInforBean().getUser_token());
        NetUtils.postString(UrlUtils.SET_REALLYNAME_OFF, RealyNameOffBean.class, pubicPrams, new HttpCallBackListener() {
            @Override
            public void onSucsess(Object d) {
                if (d != null) {
                    RealyNameOffBean realNameOffBean = (RealyNameOffBean) d;

                    String errno = String.valueOf(realNameOffBean.getErrno());
                    String msg = realNameOffBean.getMsg();
                    if (TextUtils.equals(errno, "0")) {
                        RealyNameOffBean.DataBean data = realNameOffBean.getData();
                        if (data != null) {
                            String status = String.valueOf(data.getStatus());
                            String content = String.valueOf(data.getContent());
                            String isBandCard = String.valueOf(data.getIs_bind_card());
                            // The dialog is shown only when is_bind_card is not 1. The content is
                            // passed as its text, status 1 as the first flag, and a non-empty
                            // game_type as the second. For example, status 1, is_bind_card 0 and
                            // game_type empty give a dialog with flags true and false.
                            if(!TextUtils.equals(isBandCard,"1")){
                                SetRealNameDialog.getIntence(ivLoginView.getActivity(), content, TextUtils.equals(status, "1"), !TextUtils.isEmpty(data.getGame_type()), null).showDia();
                            }
                        }
                    } else {
                        // Failures here show both errno and msg, while the login paths show msg
                        // alone.
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }

                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            // No lock guards this request, so each call sends its own request.
            @Override
            public void onLockOpen() {

            }
        });
    }

    public void passwordLogin() {
        if (!CommUtils.isNetworkConnected(ivLoginView.getActivity())) {
            DialogUtils.showNotNet(ivLoginView.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (CommUtils.isNetworkConnected(ivLoginView.getActivity())) {
                        passwordLogin();
                    }
                }
            });
        } else {
            String userName = ivLoginView.getUserName();
            String userPassword = ivLoginView.getUserPassword();
            if (!passwordLoginLock) {
                passwordLoginLock = true;
                // The loading indicator shown here is dismissed in onLockOpen of whichever request
                // follows, token or password.
                ivLoginView.showLoading();
                HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();
                // Saved accounts are looked up by the typed user name, and only the first match is
                // used.
                List<UserInforBean> list = SqlLiteUtils.getIntence().query(ivLoginView.getActivity(), DbTableNameUtils.USER_NAME, userName);
                if (list != null && list.size() > 0) {
                    UserInforBean userInforBean = list.get(0);
                    String user_token = userInforBean.getUser_token();
                    String user_id = userInforBean.getUser_id();
                    // The token path is taken only when the typed password text equals the saved
                    // account's user id. For example, a saved row with user id 1234 and 1234 in
                    // the password field sends that row's login token and id instead of a
                    // password. Any other text falls through to the password login below.
                    if (TextUtils.equals(userPassword, user_id)) {
                        pubicPrams.put("login_token", user_token);
                        pubicPrams.put("user_id", user_id);
                        // The signature is computed from the map after the login fields are put
                        // in, so the order of these puts decides what the signature is built from.
                        pubicPrams.put("signature", PramsUtils.getLoginSign(pubicPrams));
                        tokenLogin(pubicPrams);
                        // Returning here stops the password request below from also being sent.
                        // The lock stays set until tokenLogin's onLockOpen.
                        return;
                    }
                }

                // The typed user name is sent as the mobile parameter.
                pubicPrams.put("mobile", userName);
                pubicPrams.put("password", userPassword);
                pubicPrams.put("signature", PramsUtils.getLoginSign(pubicPrams));
                passwordUserNameLogin(pubicPrams);
            }

        }

    }

    /**
     * Sends the mobile and password login. On errno 0 with data, it stores the session both in
     * memory and in the local table. Every failure branch only shows a toast and leaves the view
     * where it was, and onLockOpen releases the lock and hides the loading indicator.
     */
    private void passwordUserNameLogin(final HashMap<String, String> pubicPrams) {
        NetUtils.postString(UrlUtils.PASSWORD_LOGIN_URL, PasswordLoginBean.class, pubicPrams, new HttpCallBackListener() {
            @Override
            public void onSucsess(Object d) {
                if (d != null) {
                    PasswordLoginBean passwordLoginBean = (PasswordLoginBean) d;
                    String errno = String.valueOf(passwordLoginBean.getErrno());
                    String msg = String.valueOf(passwordLoginBean.getMsg());
                    if (TextUtils.equals("0", errno)) {
                        PasswordLoginBean.DataBean data = passwordLoginBean.getData();
                        if (data != null) {
                            String userId = String.valueOf(data.getUser_id());
                            String game_UserId = String.valueOf(data.getGame_user_id());
                            String loginToken = String.valueOf(data.getLogin_token());
                            String userName = String.valueOf(data.getUser_name());
                            String mobile = String.valueOf(data.getMobile());
                            String sessionToken = String.valueOf(data.getSession_token());
                            String fcm = String.valueOf(data.getFcm());
                            UserInforBean userInforBean = new UserInforBean();
                            userInforBean.setSession_token(sessionToken);
                            userInforBean.setTelephone_number(mobile);
                            userInforBean.setUser_id("" + userId);
                            userInforBean.setGame_user_id("" + game_UserId);
                            userInforBean.setUser_name(userName);
                            userInforBean.setUser_token(loginToken);
                            // The bean is published before the local row is written, so later
                            // readers of BeanUtils get the new tokens.
                            BeanUtils.getInstance().setUserInforBean(userInforBean);
                            // The row is keyed by the user name the server returns, not the typed
                            // one, so a login by mobile number is saved under the server's user
                            // name.
                            int queryCount = SqlLiteUtils.getIntence().queryCount(ivLoginView.getActivity(), DbTableNameUtils.USER_NAME, userName);
                            // Both branches write the same values. The else branch first deletes
                            // the rows for this name, so the name is not stored twice and the
                            // newest tokens replace the old ones.
                            if (queryCount < 1) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put(DbTableNameUtils.USER_NAME, userName);
                                contentValues.put(DbTableNameUtils.USER_PASSWORD, ""); // 密码不存本地, 已存账号只用 token 登录
                                contentValues.put(DbTableNameUtils.USER_ID, userId);
                                contentValues.put(DbTableNameUtils.GAME_USER_ID, game_UserId);
                                contentValues.put(DbTableNameUtils.USER_TOKEN, loginToken);
                                contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, sessionToken);
                                contentValues.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                                // SET_PASS is written as 1 here because this account has just
                                // logged in with a password.
                                contentValues.put(DbTableNameUtils.SET_PASS, "1");
                                SqlLiteUtils.getIntence().insert(ivLoginView.getActivity(), contentValues);
                            } else {
                                SqlLiteUtils.getIntence().delete(ivLoginView.getActivity(), DbTableNameUtils.USER_NAME, userName);
                                ContentValues contentValues = new ContentValues();
                                contentValues.put(DbTableNameUtils.USER_NAME, userName);
                                contentValues.put(DbTableNameUtils.USER_PASSWORD, ""); // 密码不存本地, 已存账号只用 token 登录
                                contentValues.put(DbTableNameUtils.USER_ID, userId);
                                contentValues.put(DbTableNameUtils.GAME_USER_ID, game_UserId);
                                contentValues.put(DbTableNameUtils.USER_TOKEN, loginToken);
                                contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, sessionToken);
                                contentValues.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                                contentValues.put(DbTableNameUtils.SET_PASS, "1");
                                SqlLiteUtils.getIntence().insert(ivLoginView.getActivity(), contentValues);
                            }
                            // loginSuccess receives the same bean that was stored in BeanUtils.
                            ivLoginView.loginSuccess(userInforBean);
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
                // Clearing the guard here lets passwordLogin send again, and the loading shown in
                // passwordLogin is hidden.
                passwordLoginLock = false;
                ivLoginView.dismissLoading();
            }
        });
    }

    /**
     * Hands the view every saved account, or null when there are none, so the view never receives
     * an empty list.
     */
    public void getListAccont() {
        List<UserInforBean> list = SqlLiteUtils.getIntence().queryAll(ivLoginView.getActivity());
        if (list != null && list.size() > 0) {
            ivLoginView.updataAccountList(list);
        } else {
            ivLoginView.updataAccountList(null);
        }
    }

    /**
     * Logs in with a saved account's stored token and user id. Its response carries the same
     * fields as the password login plus is_set_password, and success is handled the same way.
     */
    private void tokenLogin(final HashMap<String, String> pubicPrams) {
        NetUtils.postString(UrlUtils.TOKEN_LOGIN_URL, TokenLoginBean.class, pubicPrams, new HttpCallBackListener() {
            @Override
            public void onSucsess(Object d) {
                if (d != null) {
                    TokenLoginBean tokenLoginBean = (TokenLoginBean) d;
                    String errno = String.valueOf(tokenLoginBean.getErrno());
                    String msg = String.valueOf(tokenLoginBean.getMsg());
                    if (TextUtils.equals("0", errno)) {
                        TokenLoginBean.DataBean data = tokenLoginBean.getData();
                        if (data != null) {
                            String userId = String.valueOf(data.getUser_id());
                            String game_UserId = String.valueOf(data.getGame_user_id());
                            String loginToken = String.valueOf(data.getLogin_token());
                            String userName = String.valueOf(data.getUser_name());
                            String mobile = String.valueOf(data.getMobile());
                            String sessionToken = String.valueOf(data.getSession_token());
                            String fcm = String.valueOf(data.getFcm());
                            String is_set_password = String.valueOf(data.getIs_set_password());
                            UserInforBean userInforBean = new UserInforBean();
                            userInforBean.setSession_token(sessionToken);
                            userInforBean.setTelephone_number(mobile);
                            userInforBean.setUser_id("" + userId);
                            userInforBean.setGame_user_id("" + game_UserId);
                            userInforBean.setUser_name(userName);
                            userInforBean.setUser_token(loginToken);
                            BeanUtils.getInstance().setUserInforBean(userInforBean);
                            int queryCount = SqlLiteUtils.getIntence().queryCount(ivLoginView.getActivity(), DbTableNameUtils.USER_NAME, userName);
                            // The row is keyed by the server's user name, so an account that was
                            // found by its typed name is rewritten under the name the server now
                            // reports.
                            if (queryCount < 1) {//查询，没有则插入，已有则删除后重新插入
                                ContentValues contentValues = new ContentValues();
                                contentValues.put(DbTableNameUtils.USER_NAME, userName);
                                contentValues.put(DbTableNameUtils.USER_PASSWORD, ""); // 密码不存本地, 已存账号只用 token 登录
                                contentValues.put(DbTableNameUtils.USER_ID, userId);
                                contentValues.put(DbTableNameUtils.GAME_USER_ID, game_UserId);
                                contentValues.put(DbTableNameUtils.USER_TOKEN, loginToken);
                                // Here SET_PASS takes the server's is_set_password value instead
                                // of a fixed 1. Unlike the password path, the mobile number is not
                                // written to the row.
                                contentValues.put(DbTableNameUtils.SET_PASS, "" + is_set_password);
                                contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, sessionToken);
                                SqlLiteUtils.getIntence().insert(ivLoginView.getActivity(), contentValues);
                            } else {
                                SqlLiteUtils.getIntence().delete(ivLoginView.getActivity(), DbTableNameUtils.USER_NAME, userName);
                                ContentValues contentValues = new ContentValues();
                                contentValues.put(DbTableNameUtils.USER_NAME, userName);
                                contentValues.put(DbTableNameUtils.USER_PASSWORD, ""); // 密码不存本地, 已存账号只用 token 登录
                                contentValues.put(DbTableNameUtils.USER_ID, userId);
                                contentValues.put(DbTableNameUtils.GAME_USER_ID, game_UserId);
                                contentValues.put(DbTableNameUtils.USER_TOKEN, loginToken);
                                contentValues.put(DbTableNameUtils.SET_PASS, "" + is_set_password);
                                contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, sessionToken);
                                SqlLiteUtils.getIntence().insert(ivLoginView.getActivity(), contentValues);
                            }
                            // The view gets the same bean that BeanUtils now holds, just as on the
                            // password path.
                            ivLoginView.loginSuccess(userInforBean);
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
                // Releases the login guard set in passwordLogin, which is otherwise set again only
                // by that method. It also hides the loading indicator shown there.
                passwordLoginLock = false;
                ivLoginView.dismissLoading();
            }
        });
    }

    /**
     * 上传登陆日志
     */
    public void updataLoginInLog() {
        // Posts the login log with the current user's token through postCrashError, which takes no
        // callback, so no result or error comes back to this presenter. A logged-in user must
        // already be stored in BeanUtils.
        Map<String, String> pubicPrams = PramsUtils.getPubicPrams();
        pubicPrams.put("login_token", BeanUtils.getInstance().getUserInforBean().getUser_token());
        NetUtils.postCrashError(UrlUtils.LOGIN_IN_LOG_UPDATA, pubicPrams);
    }
}
