// Replacement of the maker's com.calvilia.common.utils.utils.IOUtils (no registry serves it): main-thread scheduling.
package com.calvilia.common.utils.utils;

import android.os.Handler;
import android.os.Looper;

public class IOUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(long delayMs, Runnable runnable) {
        MAIN.postDelayed(runnable, delayMs);
    }
}
