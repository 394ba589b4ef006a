// Replacement of the maker's com.calvilia.permissions.PermissionUtils (no registry serves it): the runtime permission
// flow. A request calls back at once when everything is granted, else asks; the activity hands the answer on through
// onRequestPermissionsResult. Permanently denied permissions get a dialog that opens the app's settings page, and
// onActivityResult checks again on the way back.
package com.calvilia.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public interface OnPermissionCallback {
        /** All of the permissions are granted. */
        void onCallback(String[] pers);
    }

    private static Activity sActivity;
    private static int sRequestCode;
    private static String[] sPermissions;
    private static OnPermissionCallback sCallback;

    public static boolean checkPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermissionsWithDefaultDialog(Activity activity, int requestCode, String[] permissions,
                                                           OnPermissionCallback callback) {
        if (checkPermission(activity, permissions)) {
            callback.onCallback(permissions);
            return;
        }
        sActivity = activity;
        sRequestCode = requestCode;
        sPermissions = permissions;
        sCallback = callback;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sCallback == null || requestCode != sRequestCode) return;
        boolean permanentlyDenied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(sActivity, permissions[i])) {
                permanentlyDenied = true;
            }
        }
        if (grantResults.length > 0 && checkPermission(sActivity, sPermissions)) {
            finish(true);
        } else if (permanentlyDenied && !sActivity.isFinishing()) {
            final Activity activity = sActivity;
            new AlertDialog.Builder(activity)
                    .setMessage("需要的权限已被拒绝，请在设置中开启后再试")
                    .setPositiveButton("去设置", (d, w) -> activity.startActivityForResult(
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null)), sRequestCode))
                    .setNegativeButton("取消", (d, w) -> finish(false))
                    .setCancelable(false)
                    .show();
        } else {
            finish(false);
        }
    }

    /** Back from the settings page: calls back when the permissions are granted now. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (sCallback == null || requestCode != sRequestCode) return;
        finish(checkPermission(activity, sPermissions));
    }

    private static void finish(boolean granted) {
        OnPermissionCallback callback = sCallback;
        String[] permissions = sPermissions;
        sActivity = null;
        sPermissions = null;
        sCallback = null;
        if (granted) callback.onCallback(permissions);
    }
}
