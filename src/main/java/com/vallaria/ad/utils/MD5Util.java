/*
 * Hashes text with MD5 into upper-case hex.
 */
package com.vallaria.ad.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {

    /** The MD5 digest of the text as upper-case hex. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0–255 gives two digits per byte, so byte -1 prints FF and the output
                // is 32 characters.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including null text, yields "" instead of an exception.
            return "";
        }
    }
}
