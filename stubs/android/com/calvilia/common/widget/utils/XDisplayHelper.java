// Replacement of the maker's com.calvilia.common.widget.utils.XDisplayHelper (no registry serves it).
package com.calvilia.common.widget.utils;

import android.content.Context;

import com.calvilia.common.utils.utils.OsUtils;

public class XDisplayHelper {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, int dp) {
        return OsUtils.dp2px(context, dp);
    }
}
