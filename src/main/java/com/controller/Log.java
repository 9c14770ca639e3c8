/*
 * Static error logging under one fixed tag: a throwable goes out as its full stack trace, and any
 * other value as its String.valueOf text, so null prints as "null".
 */
package com.controller;

public final class Log {
    public static final String TAG = "EV123";

    private Log() {
        /* No instance. */
    }

    public static void e(final Throwable e) {
        android.util.Log.e(TAG, android.util.Log.getStackTraceString(e));
    }

    public static void e(final Object msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
