// Stand-in for the Android_CN_OAID library's com.github.gzuliyujiang.oaid.IGetter, the callback
// com.norbenix.sdk.utils.OaidHelper hands to DeviceID.getOAID.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
