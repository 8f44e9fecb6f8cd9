/*
 * View contract for binding and changing a phone number. It supplies a number and a code for each
 * of its Bd, Jb and new fields. For each code request it receives a success flag, a message and a
 * type, and it can move to the next step.
 */
package com.norbenix.sdk.interfaces;

import android.app.Activity;

public interface IVSetPhoneNumDialog {
    Activity getActivity();

    String getBdPhoneNum();

    String getJbPhoneNum();

    String getNewPhoneNum();

    String getBdYzm();

    String getJbYzm();

    String getNewYzm();

    void bandingSuccess();

    void updataTvJBYzView(boolean isSucess, String message, int type);

    void updataTvBDYzView(boolean isSucess, String message, int type);

    void updataNewTvJBYzView(boolean isSucess, String message, int type);

    void showLoading();

    void dismissLoading();

    void hideKeyboard();

    void goNext();

    void changeSuccess();
}
