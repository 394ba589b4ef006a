// Replacement of the maker's com.calvilia.common.log.XLog (no registry serves it): android.util.Log under one tag;
// d and i only while debugging is enabled, e always.
package com.calvilia.common.log;

import android.util.Log;

public class XLog {
    private static final String TAG = "XLog";
    private static boolean sDebug = true;

    public static void setDebugEnable(boolean enable) {
        sDebug = enable;
    }

    public static void d(String msg) {
        if (sDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (sDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
