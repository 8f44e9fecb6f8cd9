/*
 * Handles quick registration through an IVLoginView: getAccountByRand fetches a server-generated
 * username and password and pushes them into the view, and registerLogin submits the name and
 * password currently in the view together with a verification payload. Both check the network
 * first and show a no-network dialog whose dismissal retries only if the network is back by then.
 * Each request holds its own lock until onLockOpen clears it along with the loading dialog. A
 * successful registration stores the user in BeanUtils, inserts a local SQLite row if the name is
 * new, reports the registration, and calls the view's registerSuccess; error 2044 starts a fresh
 * random-account fetch.
 */
package com.norbenix.sdk.presenter;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.norbenix.sdk.bean.AccountByRandBean;
import com.norbenix.sdk.bean.RegestBean;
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

public class PRegisterLogin {

    /**
     * Supplies the Activity, the registration inputs, the loading dialog and the callbacks for new
     * random credentials and for registration success.
     */
    private IVLoginView ivLoginView;

    public PRegisterLogin(IVLoginView ivLoginView) {
        this.ivLoginView = ivLoginView;
    }

    /**
     * Set while a random-account request is pending; it is separate from postRegisterLock, so the
     * 2044 branch of registerLogin can start a fetch while the register lock is still held.
     */
    private boolean createAccountLock = false;
    /**
     * 获取随机账号密码
     */
    public void getAccountByRand() {
        if (!CommUtils.isNetworkConnected(ivLoginView.getActivity())) {
            DialogUtils.showNotNet(ivLoginView.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Unlike the phone-login presenter, the retry happens only if the network is
                    // up when the dialog closes; otherwise nothing happens until the caller tries
                    // again.
                    if (CommUtils.isNetworkConnected(ivLoginView.getActivity())) {
                        getAccountByRand();
                    }
                }
            });
            return;
        }
        if (!createAccountLock) {
            createAccountLock = true;
            HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();

            // This request is signed with getAppstartSign over the public parameters alone, while
            // registerLogin uses getLoginSign.
            pubicPrams.put("signature", PramsUtils.getAppstartSign(pubicPrams));
            ivLoginView.showLoading();
            NetUtils.postString(UrlUtils.GET_RAND_ACCOUNT_URL, AccountByRandBean.class, pubicPrams, new HttpCallBackListener() {
                @Override
                public void onSucsess(Object data) {
                    if (data != null) {
                        AccountByRandBean registerCodeBean = (AccountByRandBean) data;
                        String errno = String.valueOf(registerCodeBean.getErrno());
                        String msg = String.valueOf(registerCodeBean.getMsg());
                        if (TextUtils.equals(errno, "0")) {
                            AccountByRandBean.DataBean dataBean = registerCodeBean.getData();
                            if (dataBean != null) {
                                String username = String.valueOf(dataBean.getUsername());
                                String password = String.valueOf(dataBean.getPassword());
                                // A null game_type is mapped to "" so the emptiness check below
                                // treats it as absent; the other fields go through String.valueOf,
                                // which would turn a null into "null".
                                String game_type = dataBean.getGame_type() == null ? "" : String.valueOf(dataBean.getGame_type());
                                // The server-chosen name and password go to the view;
                                // registerLogin later reads them back from the view through
                                // getRegisterName and getRegisterPassword.
                                ivLoginView.updataRandAccount(username,password);
                                if (!TextUtils.isEmpty(game_type)){
                                    // Any non-empty game_type raises the flag; no code here clears
                                    // it.
                                    isShowYzmRegister=true;
                                }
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
                public void onError(String errno, String msg) {
                    ToastUtils.showText("" + msg);
                }

                @Override
                public void onLockOpen() {
                    ivLoginView.dismissLoading();
                    createAccountLock = false;
                }
            });
        }
    }

    /**
     * Public flag raised by a random-account response with a non-empty game_type, or by a
     * registration response with errno 1023.
     */
    public boolean isShowYzmRegister = false;
    private boolean postRegisterLock = false;

    public void registerLogin(final String verificationJson) {
        if (!CommUtils.isNetworkConnected(ivLoginView.getActivity())) {
            DialogUtils.showNotNet(ivLoginView.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (CommUtils.isNetworkConnected(ivLoginView.getActivity())) {
                        registerLogin(verificationJson);
                    }
                }
            });
            return;
        }
        String register_name = ivLoginView.getRegisterName();
        String register_password = ivLoginView.getRegisterPassword();
        final HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();
        pubicPrams.put("user_name", register_name);
        pubicPrams.put("password", register_password);
        pubicPrams.put("verification_value", verificationJson);
        // The signature covers user_name, password and verification_value, which are all added
        // before this line.
        pubicPrams.put("signature", PramsUtils.getLoginSign(pubicPrams));
        if (!postRegisterLock) {
            postRegisterLock = true;
            ivLoginView.showLoading();
            NetUtils.postString(UrlUtils.REGEST_LOGIN_URL, RegestBean.class, pubicPrams, new HttpCallBackListener() {
                @Override
                public void onSucsess(Object data) {
                    if (data != null) {
                        RegestBean codeBean = (RegestBean) data;
                        String code = String.valueOf(codeBean.getErrno());
                        String msg = String.valueOf(codeBean.getMsg());
                        if (TextUtils.equals("0", code)) {
                            RegestBean.DataBean dataBean = codeBean.getData();
                            if (dataBean != null) {
                                final String user_id = String.valueOf(dataBean.getUser_id());
                                final String game_user_id = String.valueOf(dataBean.getGame_user_id());
                                final String login_token = String.valueOf(dataBean.getLogin_token());
                                final String user_name = String.valueOf(dataBean.getUser_name());
                                String mobile = String.valueOf(dataBean.getMobile());
                                final String session_token = String.valueOf(dataBean.getSession_token());
                                String order_sn = String.valueOf(dataBean.getOrder_sn());
                                String order_money = String.valueOf(dataBean.getOrder_money());

                                UserInforBean userInforBean = new UserInforBean();
                                userInforBean.setSession_token(session_token);
                                userInforBean.setTelephone_number(mobile);
                                userInforBean.setUser_id("" + user_id);
                                userInforBean.setGame_user_id("" + game_user_id);
                                userInforBean.setUser_name(user_name);
                                userInforBean.setUser_token(login_token);
                                // The in-memory bean gets password "1", while the local database
                                // row below stores an empty password.
                                userInforBean.setPassword("1");
                                BeanUtils.getInstance().setUserInforBean(userInforBean);
                                int queryCount = SqlLiteUtils.getIntence().queryCount(ivLoginView.getActivity(), DbTableNameUtils.USER_NAME, user_name);
                                // Unlike phone login, an existing row for this user name is left
                                // unchanged, and a new row is written only when none exists.
                                if (queryCount < 1) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put(DbTableNameUtils.USER_NAME, user_name);
                                    contentValues.put(DbTableNameUtils.USER_PASSWORD, ""); // 密码不存本地, 已存账号只用 token 登录
                                    contentValues.put(DbTableNameUtils.USER_ID, user_id);
                                    contentValues.put(DbTableNameUtils.GAME_USER_ID, game_user_id);
                                    contentValues.put(DbTableNameUtils.USER_TOKEN, login_token);
                                    contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                    contentValues.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                                    contentValues.put(DbTableNameUtils.SET_PASS, "1");
                                    SqlLiteUtils.getIntence().insert(ivLoginView.getActivity(), contentValues);
                                }
                                // Reported on every successful response here, with no opt_type
                                // check, since this request always registers a new account.
                                TouTiaoUtils.getInstance().registerSuccess(user_id, ivLoginView.getActivity());

                                //广点通注册行为
                                GdtActionUtils.getIntence().gdtRegisterAPP(user_id);
                                KuaiShouUtils.getInstance().registerSuccess();
                                BaiDuUtils.getInstance().registerSuccess(user_id);

                                ivLoginView.registerSuccess(userInforBean);
                            } else {
                                ToastUtils.showText("返回结果出错,数据为空");
                            }
                        } else if (TextUtils.equals("1023", code)) {
                            //弹出输入验证码框
                            isShowYzmRegister = true;
                            // msg comes from String.valueOf, so a missing message arrives as
                            // "null" and is still shown.
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showText(msg);
                            }
                        } else if (TextUtils.equals("2044", code)) {
                            //重新获取账号
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showText(msg);
                            }
                            //获取注册账号
                            //刷新账号密码
                            getAccountByRand();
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
                    // Releases postRegisterLock and hides the loading dialog; a getAccountByRand
                    // started from the 2044 branch manages its own lock and loading state.
                    ivLoginView.dismissLoading();
                    postRegisterLock = false;
                }
            });
        }
    }

}
