/*
 * Hashes a string's UTF-8 bytes with SHA-1 and returns the digest as lowercase hex.
 */
package com.hf.FollowTheInternetFly.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要
 */
public class Sha1Utils {

    /**
     * 返回 source（UTF-8）的 SHA-1 摘要，40 位小写十六进制
     */
    public static String SHA1Digest(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(source.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff mask gives each byte a value from 0 to 255. %02x pads it to two
                // digits, so 10 prints as 0a and the result is always 40 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide SHA-1, so this checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
