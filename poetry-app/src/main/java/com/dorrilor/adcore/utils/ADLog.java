/*
 * The debug flag is static and starts false, so nothing is logged until it is set; every message
 * goes under the tag "ADCore".
 */
package com.dorrilor.adcore.utils;

import android.util.Log;

/**
 * 广告日志，ADManager.setDebug(true) 时输出。
 */
public class ADLog {
    private static final String TAG = "ADCore";
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        if (sDebug) Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (sDebug) Log.e(TAG, msg);
    }
}
