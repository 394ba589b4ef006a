/*
 * Screen helpers read from display metrics; the conversion to dp rounds to nearest by adding 0.5
 * before truncating. Work handed to runOnMainThread runs at once on the main thread, otherwise it
 * is posted there.
 */
package com.dorrilor.adcore.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ADUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int px2dp(Context context, float px) {
        // Example: 251 px at density 2.0 gives 125.5 + 0.5, truncated to 126.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }
}
