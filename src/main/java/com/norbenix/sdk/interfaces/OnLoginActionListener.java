/*
 * Actions a login layout triggers: switching between the password, phone and register layouts,
 * submitting each kind of login, requesting a code, and opening the showYszc, showZcxy and callKF
 * targets.
 */
package com.norbenix.sdk.interfaces;

public interface OnLoginActionListener {

    boolean isAutoLogin();

    void passwordLogin();

    void registerLogin();

    void findPassword();

    void showYszc();

    void showZcxy();

    void showPasswodLayout();

    void showPhoneNumLayout();

    void showRegisterLayout();
    void phoneNumLogin();

    void postGetCode();

    void callKF();
}
