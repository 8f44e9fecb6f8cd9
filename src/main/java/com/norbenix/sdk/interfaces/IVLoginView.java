/*
 * View contract for the login screen. The presenter reads the typed account, password, phone and
 * code values from it. It reports back registration, login, code-sent, stored-account-list and
 * generated random account results, and toggles a loading indicator around each request.
 */
package com.norbenix.sdk.interfaces;

import android.app.Activity;

import com.norbenix.sdk.bean.UserInforBean;

import java.util.List;

public interface IVLoginView {
    Activity getActivity();

    String getUserName();

    String getUserPassword();

    String getRegisterName();

    String getRegisterPassword();

    void registerSuccess(UserInforBean userInforBean);

    void showLoading();

    void dismissLoading();

    void updataAccountList(List<UserInforBean> userInforBean);

    void loginSuccess(UserInforBean userInforBean);

    String getPhoneYzmCode();

    String getPhoneNum();

    void getYzmCodeSuccess();

    void updataRandAccount(String account, String password);
}
