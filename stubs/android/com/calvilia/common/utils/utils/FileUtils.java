// Replacement of the maker's com.calvilia.common.utils.utils.FileUtils (no registry serves it): skin files kept in
// <files dir>/skin/, copied there out of the assets.
package com.calvilia.common.utils.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static File skinFile(Context context, String name) {
        return new File(new File(context.getFilesDir(), "skin"), name);
    }

    public static boolean isSkinFileExist(Context context, String name) {
        return skinFile(context, name).isFile();
    }

    /** The skin file's path, or null when it is not there. */
    public static String getSkinFilePath(Context context, String name) {
        File file = skinFile(context, name);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /** Copies the asset to <files dir>/skin/name; returns its path, or null on failure. */
    public static String copyAssetsSkinFile(Context context, String assetPath, String name) {
        File file = skinFile(context, name);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }
}
