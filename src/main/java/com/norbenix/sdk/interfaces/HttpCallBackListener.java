package com.norbenix.sdk.interfaces;

public interface HttpCallBackListener {

    void onSucsess(Object object);

    void onError(String tag, String error);

    void onLockOpen();
}
