/*
 * View contract for a web dialog with a close action, page progress updates and a phone binding
 * action.
 */
package com.norbenix.sdk.interfaces;

import android.app.Activity;

public interface IVWebViewDialog {
    Activity getActivity();

    void closeDialog();

    void showProgress();

    void hideProgress();

    void setProgressValue(int value);

    void bindPhoneNum();

}
