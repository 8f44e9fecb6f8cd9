/*
 * View contract for a web dialog that exposes an OnLoginYZBackListener and a destory teardown.
 */
package com.norbenix.sdk.interfaces;

import android.app.Activity;

public interface IVWebViewYzDialog {
    Activity getActivity();

    OnLoginYZBackListener onLoginYZBackListener();

    void destory();
}
