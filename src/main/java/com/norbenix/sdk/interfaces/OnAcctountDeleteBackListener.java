/*
 * Reports the position of an account entry the user deleted.
 */
package com.norbenix.sdk.interfaces;

public interface OnAcctountDeleteBackListener {
    void onDelete(int position);
}
