/*
 * Reports which position in an account list the user chose.
 */
package com.norbenix.sdk.interfaces;

public interface OnAcctountCheseListener {
    void onChoese(int position);
}
