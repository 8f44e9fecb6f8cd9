package com.kwai.monitor.device;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    // lowercase hex MD5 of the UTF-8 bytes
    public static String hash(String source) {
        try {
            // A null source throws NullPointerException here.
            byte[] digested = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digested) {
                // %02x keeps leading zeros, so 0x0a becomes "0a" and -1 becomes "ff"; the result
                // is always 32 characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Returns an empty string instead of throwing when MD5 is unavailable.
            return "";
        }
    }
}
