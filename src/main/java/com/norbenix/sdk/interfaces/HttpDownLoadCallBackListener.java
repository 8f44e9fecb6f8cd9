/*
 * Reports download progress as total and current lengths, plus error and onLockOpen callbacks.
 */
package com.norbenix.sdk.interfaces;

public interface HttpDownLoadCallBackListener {
    void onProgress(int fileLenght, int currentLenght);

    void onError(String errorCode, String msg);

    void onLockOpen();
}
