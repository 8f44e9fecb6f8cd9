package sh.game;

import static org.junit.Assert.assertEquals;

import com.norbenix.sdk.utils.PramsUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request signs through PramsUtils and the native library (keyless stand-in: md5 of the input). */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // %032x keeps the leading zeros that BigInteger drops, so the hash is always 32 hex
        // digits.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void signsTheKeySortedPairsLowercaseAndTheRoleValuesOnlyUppercase() throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("status", "succ");
        fields.put("game_sn", "G1");
        fields.put("money", "6");
        fields.put("Z", "大");
        // Keys sorted by code point, so upper-case Z comes before the lower-case keys; every pair
        // ends with &, the last one too.
        String pairs = "Z=大&game_sn=G1&money=6&status=succ&";

        assertEquals(md5(pairs), PramsUtils.getSignAd(fields));
        assertEquals(md5(pairs), PramsUtils.getAppstartSign(fields));
        assertEquals(md5(pairs), PramsUtils.getLoginSign(fields));
        // The role sign joins only the values, in the same key order and with no separators, then
        // upper-cases the hex.
        assertEquals(md5("大G16succ").toUpperCase(), PramsUtils.getUpRoleSign(fields));
    }
}
