package com.norbenix.sdk.interfaces;

public interface HttpDownLoadCallBackListener {
    void onSucsess(int fileLenght, int currentLenght);

    void onError(String tag,String error);

    void onLockOpen();
}
