// Replacement of the maker's com.calvilia.common.utils.utils.UriUtils (no registry serves it): a content Uri of a file
// through androidx FileProvider (authority <package>.fileprovider), a file Uri where no such provider is declared.
package com.calvilia.common.utils.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriUtils {
    public static Uri getUri(Context context, String type, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }
}
