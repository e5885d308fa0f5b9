/*
 * Each level hands a tag and a message to android.util.Log, formatting the message only when
 * arguments are given.
 */
package com.bralenor.android.sdk.common;

import android.util.Log;

/**
 * Logging with a tag; a message with arguments is formatted with String.format.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    /**
     * With a Throwable as the third argument, this overload wins over the varargs one, so the
     * stack trace is logged.
     */
    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }

    private static String format(String message, Object... args) {
        // With no arguments the message is left as is, so a stray '%' cannot throw. A null message
        // logs as "null", and "%d items" with 3 logs "3 items".
        return args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }
}
