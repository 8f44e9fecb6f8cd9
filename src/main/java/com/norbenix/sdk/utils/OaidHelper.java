/*
 * Gets the device OAID as a string and hands it to a callback. getOaid starts MdidSdkHelper with a
 * listener that passes on the supplier's id when it is usable. Otherwise it falls back to
 * DeviceID.getOAID, which calls back with an empty string on error. Return codes from InitSdk are
 * only logged.
 */
package com.norbenix.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

public class OaidHelper {
    /**
     * One shared instance, created on the first getInstance call.
     */
    private static OaidHelper oaidHelper = null;

    /**
     * Receives the OAID, or "" when the fallback lookup fails.
     */
    public interface OaidHelperCallBack {
        void callBack(String str);
    }

    public static OaidHelper getInstance() {
        if (oaidHelper == null) {
            synchronized (OaidHelper.class) {
                if (oaidHelper == null) {
                    oaidHelper = new OaidHelper();
                }
            }
        }
        return oaidHelper;
    }

    /**
     * Fallback lookup; a null callback is allowed, and the result is then only logged.
     */
    private void getMyOaid(final Context context, final OaidHelperCallBack oaidHelperCallBack) {
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                Log.e("myOaid", "onOAIDGetComplete: " + oaid);
                if (oaidHelperCallBack != null) {
                    oaidHelperCallBack.callBack(oaid);
                }
            }

            @Override
            public void onOAIDGetError(Exception error) {
                Log.e("myOaid", "getOadi: " + error);
                if (oaidHelperCallBack != null) {
                    oaidHelperCallBack.callBack("");
                }
            }
        });
    }

    public void getOaid(final Context context, final OaidHelperCallBack oaidHelperCallBack) {
        // OnSupport ignores isSupport and decides only by the id the supplier returns.
        IIdentifierListener listener = new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                boolean getoaid = false;
                if (idSupplier != null) {
                    String oaid = idSupplier.getOAID();
                    // An id made only of zeros and dashes counts as missing
                    if (oaid != null && !TextUtils.isEmpty(oaid) && !TextUtils.isEmpty(oaid.replaceAll("0", "").replaceAll("-", ""))) {
                        // An id such as "0000-0000" strips down to "", so getoaid stays false and
                        // the fallback runs.
                        getoaid = true;
                        if (oaidHelperCallBack != null) {
                            oaidHelperCallBack.callBack(oaid);
                        }
                    }
                }
                if (!getoaid) {
                    OaidHelper.this.getMyOaid(context, oaidHelperCallBack);
                }
            }
        };
        // Each known return code only writes a log line; no callback is made from here.
        int error = MdidSdkHelper.InitSdk(context, true, listener);
        if (error == 1008612) {
            Log.e("myOaid", "移动安全联盟getOadi: 不支持的设备");
        } else if (error == 1008613) {
            Log.e("myOaid", "移动安全联盟getOadi: 加载配置文件出错");
        } else if (error == 1008611) {
            Log.e("myOaid", "移动安全联盟getOadi: 不支持的设备厂商");
        } else if (error == 1008614) {
            Log.e("myOaid", "移动安全联盟getOadi: 获取接口是异步的");
        } else if (error == 1008615) {
            Log.e("myOaid", "移动安全联盟getOadi: 反射调用出错");
        }
    }
}
