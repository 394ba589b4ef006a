// Replacement of the maker's com.calvilia.common.utils.utils.ApkUtils (no registry serves it): opens an app's page
// in a market app.
package com.calvilia.common.utils.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class ApkUtils {
    /** Opens market://details?id=packageName, in marketPackage when given; false when no market app can open it. */
    public static boolean toMarket(Context context, String packageName, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!TextUtils.isEmpty(marketPackage)) intent.setPackage(marketPackage);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
