/*
 * View contract for a floating icon list dialog: host activity, loading indicator and two prompts.
 */
package com.norbenix.sdk.interfaces;

import android.app.Activity;

public interface IVFloatIconListDialog {
    Activity getActivity();

    void showLoading();

    void dismissLoading();

    void showGgTs();

    void showLbTs();
}
