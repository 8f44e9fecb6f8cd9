/*
 * Runs the SDK's login dialog, which holds three sub-layouts: password login, phone-number login
 * and registration. The class is the view for the three presenters and also the action listener
 * for the layouts, so every button tap comes back here and is passed to a presenter. The
 * constructor builds the presenters, then initView creates the dialog, setView inflates it and
 * wires the listeners, and initData starts the account-list request. One instance at a time is
 * kept in a static field. A successful login or registration reports the user to the SDK callback,
 * closes the dialog and runs the presenter's follow-up calls.
 */
package com.norbenix.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.norbenix.sdk.bean.UserInfor;
import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.interfaces.IVLoginView;
import com.norbenix.sdk.interfaces.OnLoginActionListener;
import com.norbenix.sdk.interfaces.OnLoginYZBackListener;
import com.norbenix.sdk.presenter.PPasswordLogin;
import com.norbenix.sdk.presenter.PPhoneNumLogin;
import com.norbenix.sdk.presenter.PRegisterLogin;
import com.norbenix.sdk.utils.BaiDuUtils;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.GdtActionUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.TouTiaoUtils;
import com.norbenix.sdk.utils.UpStartLogUtils;
import com.norbenix.sdk.utils.UrlUtils;
import com.norbenix.sdk.utils.ViewSizeUtils;
import com.norbenix.sdk.view.CustomRelLayout;
import com.norbenix.sdk.view.FloatWindow;
import com.norbenix.sdk.view.PasswordLoginLayout;
import com.norbenix.sdk.view.PhoneNumLoginLayout;
import com.norbenix.sdk.view.RegisterLoginLayout;

import java.util.List;

/**
 * 登陆界面显示类
 * 用于界面的显示
 */
public class LoginView implements IVLoginView, OnLoginActionListener {


    /**
     * The current instance. getIntence replaces it and dismis clears it. show does nothing once it
     * is null.
     */
    private static LoginView loginView;

    private Dialog dialog;
    private Dialog dialogLoading;
    private Activity activity;
    private View inflate;
    private boolean isAutoLogin;
    private PasswordLoginLayout passwordLoginLayout;
    private PhoneNumLoginLayout phoneNumLoginLayout;
    private RegisterLoginLayout registerLoginLayout;
    private final PRegisterLogin pRegisterLogin;
    private final PPhoneNumLogin pPhoneNumLogin;
    private final PPasswordLogin pPasswordLogin;

    /**
     * The presenters are assigned before initView because setView ends in initData, which already
     * calls pPasswordLogin.
     */
    private LoginView(Activity ac, boolean isAutoLogin) {
        this.activity = ac;
        this.isAutoLogin = isAutoLogin;
        pRegisterLogin = new PRegisterLogin(this);
        pPhoneNumLogin = new PPhoneNumLogin(this);
        pPasswordLogin = new PPasswordLogin(this);
        initView();
    }

    /**
     * Every call builds a new view. A previous instance's dialog is dismissed first, which runs
     * its dismiss listener and releases its phone layout.
     */
    public static LoginView getIntence(Activity ac, boolean isAutoLogin) {
        if (loginView != null) {
            loginView.dialog.dismiss();
            loginView = null;
        }
        loginView = new LoginView(ac, isAutoLogin);
        return loginView;
    }

    @SuppressLint("NewApi")
    private void setView() {
        // The layout and view ids are looked up by resource name through CommUtils, so these
        // strings must match the resource names exactly.
        inflate = LayoutInflater.from(activity).inflate(CommUtils.getLyoutId(activity, "s668wan_login_layout"), null);

        CustomRelLayout cLayout = inflate.findViewById(CommUtils.getVId(activity, "ral_login_base_layout"));
        // Sizes the base layout to 360 by 310 with all four offsets at zero. The values are
        // interpreted by ViewSizeUtils.
        ViewSizeUtils.setSizeR(activity, cLayout, 360, 310, 0, 0, 0, 0);


        passwordLoginLayout = inflate.findViewById(CommUtils.getVId(activity, "password_login_layout"));
        phoneNumLoginLayout = inflate.findViewById(CommUtils.getVId(activity, "phone_num_login_layout"));
        registerLoginLayout = inflate.findViewById(CommUtils.getVId(activity, "register_login_layout"));
        // The content must be set before initListener and initData run, because both use the
        // layouts found above.
        dialog.setContentView(inflate);
        initListener();
        initData();
    }

    @Override
    public void callKF() {
        Intent intent = new Intent(activity, ChartWebActivity.class);
        String userName = getUserName();
        // A null, blank, whitespace-only or literal "null" user name is sent as an empty extra.
        intent.putExtra("userName", userName == null || TextUtils.isEmpty(userName.trim()) || TextUtils.equals("null", userName) ? "" : userName);
        activity.startActivity(intent);
    }

    /**
     * Only acts while the dialog is showing. For a dialog that was never shown, the static
     * reference stays set.
     */
    public void dismis() {
        if (loginView != null && dialog.isShowing()) {
            dialog.dismiss();
            loginView = null;
        }
    }

    @Override
    public void dismissLoading() {
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }

    @Override
    public void findPassword() {
        String userName = getUserName();
        // Uses the same blank check as callKF. Typing the literal text "null" counts as no
        // account.
        if (userName == null || TextUtils.isEmpty(userName.trim()) || TextUtils.equals("null", userName)) {
            ToastUtils.showText("请输入相应的账号!");
            return;
        }
        WebViewDialog.getIntence(activity, CommUtils.getStringId(activity, "w668_zhmm"), UrlUtils.OPEN_FIND_PASSWORD, userName).showDia();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public String getPhoneNum() {
        return phoneNumLoginLayout.getPhoneNum();
    }

    @Override
    public String getPhoneYzmCode() {
        return phoneNumLoginLayout.getYzCode();
    }

    @Override
    public String getRegisterName() {
        return registerLoginLayout.getUserName();
    }

    @Override
    public String getRegisterPassword() {
        return registerLoginLayout.getUserPassword();
    }

    @Override
    public String getUserName() {
        return passwordLoginLayout.getUserName();
    }

    @Override
    public String getUserPassword() {
        return passwordLoginLayout.getUserPassword();
    }

    @Override
    public void getYzmCodeSuccess() {
        phoneNumLoginLayout.getYzmCodeSuccess();
    }

    protected void initData() {
        // The loading dialog is kept in dialogLoading so that showLoading and dismissLoading can
        // toggle it. It is created before the account request is made.
        dialogLoading = DialogUtils.showLoading(activity);
        pPasswordLogin.getListAccont();
    }

    protected void initListener() {
        registerLoginLayout.setOnActionListener(this);
        phoneNumLoginLayout.setOnActionListener(this);
        passwordLoginLayout.setOnActionListener(this);
    }

    protected void initView() {
        // Neither the back key nor a touch outside closes this dialog. It goes away only through
        // dismis or a later getIntence.
        dialog = new Dialog(activity, CommUtils.getStyleId(activity, "w668_activity_login"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal, whichever path caused it, so the phone layout is always
                // released.
                phoneNumLoginLayout.destory();
            }
        });
        setView();
    }

    @Override
    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    @Override
    public void loginSuccess(UserInforBean userInforBean) {
        Log.e("loginSu", "loginSuccess: ");

        // The callback's user id is the game user id. The plain user id goes only to the three
        // utility singletons below.
        UserInfor userInfor = new UserInfor();
        userInfor.setUser_id(userInforBean.getGame_user_id());
        userInfor.setUser_name(userInforBean.getUser_name());
        userInfor.setSession_token(userInforBean.getSession_token());
        BeanUtils.getInstance().getSdkCallbackListener().loginSucess(userInfor);
        TouTiaoUtils.getInstance().loginSuccess(userInforBean.getUser_id());
        GdtActionUtils.getIntence().gdtLoginAPP(userInforBean.getUser_id());
        BaiDuUtils.getInstance().loginSuccess(userInforBean.getUser_id());


        // Closes the dialog and clears the static instance before the presenter's follow-up calls
        // and the float-window refresh.
        dismis();
        pPasswordLogin.updataLoginInLog();
        pPasswordLogin.callRealNameVertify();
        pPasswordLogin.postNotice();

        // Hides and then shows the float view, in that order.
        FloatWindow.getInstance(activity).hintFloatView();
        FloatWindow.getInstance(activity).showFloatView();
    }

    @Override
    public void passwordLogin() {
        // Without the agreement box ticked, nothing is logged and no request is made.
        if (!passwordLoginLayout.isAgreePriva()) {
            ToastUtils.showText("请认真阅读条款,并勾选同意条款");
            return;
        }
        UpStartLogUtils.getInstance().setUp();
        pPasswordLogin.passwordLogin();
    }

    @Override
    public void phoneNumLogin() {
        if (!phoneNumLoginLayout.isAgreePriva()) {
            ToastUtils.showText("请认真阅读条款,并勾选同意条款");
            return;
        }
        UpStartLogUtils.getInstance().setUp();
        // When the presenter's flag is set, a verification dialog opens first and the login
        // continues from its onBack with the entered code. Otherwise the login goes ahead at once
        // with an empty code.
        if (pPhoneNumLogin.isShowYzmPhoneNum) {
            WebViewYzDialog.getIntence(activity, new OnLoginYZBackListener() {

                @Override
                public void onBack(String yzCode) {
                    pPhoneNumLogin.phoneNumLogin(yzCode);
                }
            }).showDia();

        } else {
            pPhoneNumLogin.phoneNumLogin("");
        }
    }

    @Override
    public void postGetCode() {

        pPhoneNumLogin.getYzmCode();
    }

    @Override
    public void registerLogin() {
        if (!registerLoginLayout.isAgreePriva()) {
            ToastUtils.showText("请认真阅读条款,并勾选同意条款");
            return;
        }
        UpStartLogUtils.getInstance().setUp();
        // Follows the same verification-or-empty-code branching as phoneNumLogin, but uses the
        // register presenter's flag.
        if (pRegisterLogin.isShowYzmRegister) {
            WebViewYzDialog.getIntence(activity, new OnLoginYZBackListener() {


                @Override
                public void onBack(String yzCode) {
                    pRegisterLogin.registerLogin(yzCode);
                }
            }).showDia();

        } else {
            pRegisterLogin.registerLogin("");
        }
    }

    @Override
    public void registerSuccess(UserInforBean userInforBean) {

        // Does the same as loginSuccess, except that the three utility calls are left out and the
        // register layout is notified first.
        UserInfor userInfor = new UserInfor();
        userInfor.setUser_id(userInforBean.getGame_user_id());
        userInfor.setUser_name(userInforBean.getUser_name());
        userInfor.setSession_token(userInforBean.getSession_token());
        BeanUtils.getInstance().getSdkCallbackListener().loginSucess(userInfor);

        registerLoginLayout.registerSuccess();
        dismis();
        pPasswordLogin.updataLoginInLog();
        pPasswordLogin.callRealNameVertify();
        pPasswordLogin.postNotice();

        FloatWindow.getInstance(activity).hintFloatView();
        FloatWindow.getInstance(activity).showFloatView();


    }

    public void show() {
        // Does nothing once dismis has cleared the static instance, even though the dialog object
        // still exists.
        if (loginView != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void showLoading() {
        if (dialogLoading != null && !dialogLoading.isShowing()) {
            dialogLoading.show();
        }
    }

    @Override
    public void showPasswodLayout() {
        // Exactly one of the three sub-layouts is visible after each of these show methods runs.
        passwordLoginLayout.setVisibility(View.VISIBLE);
        registerLoginLayout.setVisibility(View.GONE);
        phoneNumLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPhoneNumLayout() {
        phoneNumLoginLayout.setVisibility(View.VISIBLE);
        passwordLoginLayout.setVisibility(View.GONE);
        registerLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void showRegisterLayout() {
        Log.e("updataAccountList", "updataAccountList: 3");
        registerLoginLayout.setVisibility(View.VISIBLE);
        passwordLoginLayout.setVisibility(View.GONE);
        phoneNumLoginLayout.setVisibility(View.GONE);
        String registerName = getRegisterName();
        String registerPassword = getRegisterPassword();
        // A random account is requested only when both register fields are empty. Anything the
        // user typed, or an account filled in earlier, is kept.
        if (TextUtils.isEmpty(registerName) && TextUtils.isEmpty(registerPassword)) {
            pRegisterLogin.getAccountByRand();
        }
    }

    @Override
    public void showYszc() {
        WebViewDialog.getIntence(activity, CommUtils.getStringId(activity, "w668_yszc"), UrlUtils.OPEN_YSZC, "").showDia();
    }

    @Override
    public void showZcxy() {
        WebViewDialog.getIntence(activity, CommUtils.getStringId(activity, "w668_yhxy"), UrlUtils.OPEN_DEAL, "").showDia();
    }

    @Override
    public void updataAccountList(List<UserInforBean> list) {

        passwordLoginLayout.setAccountList(list);
    }

    @Override
    public void updataRandAccount(String userName, String userPassword) {
        // An empty value leaves the field unchanged, so a partial result fills only one field.
        if (!TextUtils.isEmpty(userName)) {
            registerLoginLayout.setUserName("" + userName);
        }
        if (!TextUtils.isEmpty(userPassword)) {
            registerLoginLayout.setUserPassword("" + userPassword);
        }
    }


}
