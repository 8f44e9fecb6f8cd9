/*
 * View contract for a plain web dialog that closes itself and shows page progress.
 */
package com.norbenix.sdk.interfaces;

import android.app.Activity;

public interface IVWebViewEmptyDialog {
    Activity getActivity();

    void closeDialog();

    void showProgress();

    void hideProgress();

    void setProgressValue(int value);
}
