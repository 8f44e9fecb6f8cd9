/*
 * Delivers a single message string through onBack.
 */
package com.norbenix.sdk.interfaces;

public interface OnLoginYZBackListener {
    void onBack(String message);
}
