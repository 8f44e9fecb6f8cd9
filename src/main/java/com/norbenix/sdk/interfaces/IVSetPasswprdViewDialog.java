/*
 * View contract for setting or changing a password: it supplies the set, old and new passwords and
 * is told of success.
 */
package com.norbenix.sdk.interfaces;

import android.app.Activity;

public interface IVSetPasswprdViewDialog {
    Activity getActivity();

    void showLoading();

    void dismLoading();

    void updataSetSuccess();

    String getSetPassword();
    String getReversOldPassword();
    String getReversNewPassword();
}
