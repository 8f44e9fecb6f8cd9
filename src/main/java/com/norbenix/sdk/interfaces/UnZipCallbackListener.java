/*
 * Reports whether an unzip operation finished or failed.
 */
package com.norbenix.sdk.interfaces;

public interface UnZipCallbackListener {
    void callBackOk();

    void callBackError();
}
