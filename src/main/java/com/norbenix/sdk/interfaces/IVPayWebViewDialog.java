/*
 * View contract for a payment web dialog, exposing a refresh listener, a close action, a page
 * progress bar and a loading indicator.
 */
package com.norbenix.sdk.interfaces;

import android.app.Activity;

public interface IVPayWebViewDialog {
    Activity getActivity();

    RefrashDataListener getRefrashDataListener();

    void closeDialog();

    void showProgress();

    void hideProgress();

    void setProgressValue(int value);

    void showLoading();

    void dismLoading();
}
