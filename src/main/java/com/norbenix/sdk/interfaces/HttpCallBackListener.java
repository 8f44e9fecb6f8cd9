/*
 * Receives the outcome of an HTTP request through a success, an error or an onLockOpen call.
 */
package com.norbenix.sdk.interfaces;

public interface HttpCallBackListener {

    void onSucsess(Object object);

    void onError(String errorCode, String msg);

    void onLockOpen();
}
