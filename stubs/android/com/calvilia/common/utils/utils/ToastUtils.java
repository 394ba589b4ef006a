// Replacement of the maker's com.calvilia.common.utils.utils.ToastUtils (no registry serves it): android.widget.Toast.
package com.calvilia.common.utils.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void toast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void toastLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (context != null) Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
