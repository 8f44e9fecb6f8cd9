package com.baidu.xenv.signing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.Signature;

import com.baidu.xenv.config.ClientOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** fetchValue asks the bound signing service with the app's package and certificate hash. */
@RunWith(RobolectricTestRunner.class)
public class SignedServiceClientTest {

    @Test
    public void fetchValueAsksTheBoundServiceWithPackageAndSignatureHash() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        // The expected hash in the assertion is tied to these signature bytes, so changing them
        // means changing the expected value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
                new Signature[]{new Signature("3082010a020101")};
        // Constructed without a real bind; the test drives conn itself, the way the system would.
        SignedServiceClient client = new SignedServiceClient(app, new ClientOptions());

        // as the system would after bindService
        client.conn.onServiceConnected(new ComponentName(pkg, "SigningService"), new RemoteService.Stub() {
            @Override
            public String requestValue(String packageName, String signatureHash, String key) {
                // Echoing all three arguments lets one assertion check the package, the hash and
                // the key together.
                return packageName + "|" + signatureHash + "|" + key;
            }
        });

        // The key "token" must reach the service unchanged, after the package name and the hash.
        assertEquals(pkg + "|9eb989729294d6d686b511feeb569381f532a414|token", client.fetchValue("token"));
    }

    @Test
    public void fetchValueIsEmptyWithNoServiceBound() {
        Application app = RuntimeEnvironment.getApplication();
        SignedServiceClient client = new SignedServiceClient(app, new ClientOptions());
        // Before any connection fetchValue returns an empty string, not null.
        assertEquals("", client.fetchValue("token"));

        client.conn.onServiceConnected(new ComponentName(app, "SigningService"), new RemoteService.Stub() {
            @Override
            public String requestValue(String packageName, String signatureHash, String key) {
                return "value";
            }
        });
        // After a disconnect the result must be empty again, even though the stub would still
        // answer "value".
        client.conn.onServiceDisconnected(new ComponentName(app, "SigningService"));
        assertEquals("", client.fetchValue("token"));
    }
}
