/*
 * View contract for real-name entry: it supplies the name and number fields, holds a show flag,
 * receives status text and hides the keyboard.
 */
package com.norbenix.sdk.interfaces;

import android.app.Activity;

public interface IVSetRealNameDialog {
    Activity getActivity();

    String getRealName();

    String getRealNameNum();

    boolean getIsShowYz();

    void showLoading();

    void dismissLoading();

    void updataRealNameInfor(String status);

    void setIsShowYz(boolean isShow);

    void hideKeyboard();

}
