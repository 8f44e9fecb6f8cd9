/*
 * Looks up a string value from the bound RemoteService, identifying the caller by its package name
 * and a lowercase hex SHA-1 of its first signing certificate. Both identifiers are computed lazily
 * and cached in fields, while the service proxy is filled in and cleared by the ClientConnection
 * held in conn.
 */
package com.baidu.xenv.signing;

import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.baidu.xenv.config.ClientOptions;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The client of service binded to get data.
 */
public final class SignedServiceClient {

    /**
     * Remote api
     */
    public RemoteService service = null;

    // ==================inner used fields====================
    Context context;
    private String packageName = null;
    private String sigHash = null;

    ServiceConnection conn = new ClientConnection(this);

    public SignedServiceClient(Context context, ClientOptions options) {
        this.context = context;
    }

    final String fetchValue(String key) {
        String result = null;

        try {
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }

            // Recomputed on every call until a digest succeeds, since a missing signature or
            // digest failure leaves sigHash null.
            if (TextUtils.isEmpty(sigHash)) {
                Signature[] sigs = null;
                try {
                    sigs = context.getPackageManager().getPackageInfo(
                            packageName, PackageManager.GET_SIGNATURES).signatures;
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (sigs != null && sigs.length > 0) {
                    byte[] data = sigs[0].toByteArray();
                    try {
                        // lowercase hex SHA-1 of the first signing certificate
                        MessageDigest digest = MessageDigest.getInstance("SHA1");
                        byte[] digested = digest.digest(data);
                        StringBuilder builder = new StringBuilder();
                        for (byte b : digested) {
                            // OR-ing 0x100 forces three hex digits so the last two are
                            // zero-padded: byte 0x0A gives 0x10A, "10a", then "0a".
                            builder.append(Integer.toHexString((b & 0xFF) | 0x100)
                                    .substring(1, 3));
                        }
                        sigHash = builder.toString();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
            }
            // If no service is bound yet, service is null and the resulting exception is caught
            // below.
            result = service.requestValue(packageName, sigHash, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Never returns null; any failure or empty reply yields an empty string.
        return !TextUtils.isEmpty(result) ? result : "";
    }
}
