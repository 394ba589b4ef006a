// Replacement of the maker's com.calvilia.common.utils.utils.CacheUtils (no registry serves it): size and clearing of
// the app's cache folders (internal and external).
package com.calvilia.common.utils.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class CacheUtils {
    public static String getTotalCacheSize(Context context) {
        double size = 0;
        for (File dir : dirs(context)) size += sizeOf(dir);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + "B" : String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    public static void clearCache(Context context) {
        for (File dir : dirs(context)) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) for (File child : children) delete(child);
        }
    }

    private static File[] dirs(Context context) {
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    private static long sizeOf(File file) {
        if (file == null) return 0;
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += sizeOf(child);
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
