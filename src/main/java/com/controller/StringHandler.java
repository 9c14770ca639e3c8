/*
 * Static string helpers: a String.format wrapper, an empty check through TextUtils that is true
 * for both null and "", and a 16-hex-digit slice of an MD5 digest.
 */
package com.controller;

import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringHandler {
    private StringHandler() {
        /* No instance. */
    }

    public static String format(final String format, final Object... args) {
        return String.format(format, args);
    }

    public static boolean isEmpty(final String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * The middle 16 digits (8 to 24) of the 32-digit lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5To16(final String s) throws NoSuchAlgorithmException {
        final byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the 16-byte digest as unsigned, and %032x pads leading
        // zeros back, so substring(8, 24) always has 32 digits to cut from; without the padding, a
        // digest whose first byte is zero would shift the slice.
        return String.format("%032x", new BigInteger(1, digest)).substring(8, 24);
    }
}
