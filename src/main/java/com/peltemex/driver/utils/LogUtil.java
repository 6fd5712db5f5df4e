/*
 * Static logging helpers that pass every tag through tag() and every message through text() before
 * calling android.util.Log, so callers may hand in null or empty values without checking them
 * first.
 */
package com.peltemex.driver.utils;

import android.text.TextUtils;
import android.util.Log;

import com.peltemex.driver.Configuration;

/**
 * Log wrapper. Verbose, debug and info lines are written only in a debug build
 * (Configuration.DEBUG); errors are always written.
 */
public class LogUtil {

    /**
     * Used by the one-argument d and whenever a caller passes a null or empty tag.
     */
    private static final String DEFAULT_TAG = "PeltemexDriver";

    public static void v(String tag, String msg) {
        if (Configuration.DEBUG) {
            Log.v(tag(tag), text(msg));
        }
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (Configuration.DEBUG) {
            Log.d(tag(tag), text(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (Configuration.DEBUG) {
            Log.i(tag(tag), text(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), text(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        // Passing the throwable lets Log append its stack trace below the message.
        Log.e(tag(tag), text(msg), tr);
    }

    private static String tag(String tag) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either falls back
        // to DEFAULT_TAG.
        return TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }

    private static String text(String msg) {
        // Turns a null message into the visible text "null" instead of handing null to Log.
        return msg == null ? "null" : msg;
    }
}
