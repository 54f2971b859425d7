/*
 * Stand-in for the game center SDK's logger: writes to android.util.Log.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "MiGameSDK";

    /** The throwable's stack trace as text. */
    public static String a(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /** Info. */
    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Warning. */
    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static String getStackTrace(Throwable throwable) {
        return a(throwable);
    }
}
