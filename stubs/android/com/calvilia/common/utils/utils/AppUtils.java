// Replacement of the maker's com.calvilia.common.utils.utils.AppUtils (no registry serves it): manifest meta-data.
package com.calvilia.common.utils.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtils {
    public static String getMetaDataString(Context context, String key) {
        return getMetaDataString(context, key, null);
    }

    public static String getMetaDataString(Context context, String key, String defaultValue) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? defaultValue : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
