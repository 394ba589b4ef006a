/*
 * Asks the server for its version list, picks the entry with the highest versionCode, and compares
 * it with the installed build. It then tells a listener whether an update is needed and whether
 * the update can start at once. The caller then calls startUpdate, which either opens the store
 * page for this app or downloads the APK and hands it to the package installer. checkUpdate has to
 * come first, because onChecked stores the chosen Version and the market decision in fields that
 * startUpdate reads; before that, startUpdate does nothing. onDestroy clears the listener, so an
 * answer that arrives later is dropped in onChecked.
 */
package com.elremex.poetry.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calvilia.common.utils.utils.UriUtils;
import com.elremex.poetry.api.Api;
import com.elremex.poetry.bean.BaseListEntry;
import com.elremex.poetry.net.NetUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * Checks Api.UPDATE_APP for a newer version and updates through the market or by downloading the APK.
 */
public class Updater {
    private final Activity mActivity;
    private OnUpdateListener mListener;
    /**
     * Set only when a newer version was found. startUpdate returns early while it is still null.
     */
    private Version mVersion;
    /**
     * True when the server asks for the market or gives no download URL.
     */
    private boolean mToMarket;
    /**
     * Taken from the caller in startUpdate, so that onDestroy leaves a forced download running.
     */
    private boolean mForce;

    public interface OnUpdateListener {
        /**
         * isToMarket: the update can start at once (market, or the storage permission for the
         * download is already granted); otherwise the caller asks for the permission first.
         */
        void onNeedUpdate(String version, boolean isForce, boolean isToMarket, String marketPackageName, String updateUrl);

        void onNeedNotUpdate();
    }

    /**
     * One entry of the server's version list.
     */
    public static class Version {
        /**
         * Only versionCode is compared, both between server entries and against the installed
         * build. versionName serves only for display and for the APK file name.
         */
        private int versionCode;
        private String versionName;
        private boolean isForce;
        private boolean isToMarket;
        private String marketPackageName;
        private String updateUrl;
    }

    public Updater(Activity activity) {
        mActivity = activity;
    }

    /**
     * A failed check counts as up to date.
     */
    public void checkUpdate(OnUpdateListener listener) {
        mListener = listener;
        // The request is tagged with this Updater, the same tag onDestroy passes to
        // NetUtils.cancelTag.
        OkGo.<String>post(Api.UPDATE_APP).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Version latest = null;
                try {
                    // Any exception while parsing is caught below. A malformed body therefore
                    // leaves latest null and is treated like "no update".
                    BaseListEntry<Version> entry = JsonUtils.fromJsonList(response.body(), Version.class);
                    if (entry != null && entry.getData() != null) {
                        for (Version v : entry.getData()) {
                            // Null entries are skipped. On a tie the earlier entry stays: codes 5,
                            // 7, 7 pick the first 7.
                            if (v != null && (latest == null || v.versionCode > latest.versionCode)) latest = v;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onChecked(latest);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                onChecked(null);
            }
        });
    }

    private void onChecked(Version latest) {
        if (mListener == null) return;
        // An equal code counts as up to date. If the package lookup fails, currentVersionCode
        // gives 0, so any positive server code then asks for an update.
        if (latest == null || latest.versionCode <= currentVersionCode()) {
            mListener.onNeedNotUpdate();
            return;
        }
        mVersion = latest;
        // A null or empty updateUrl leaves nothing to download, so the market path is used even
        // when isToMarket is false.
        mToMarket = latest.isToMarket || TextUtils.isEmpty(latest.updateUrl);
        // Only the download path depends on this storage permission. The market path reports ready
        // whether or not it is granted.
        boolean granted = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        mListener.onNeedUpdate(latest.versionName, latest.isForce, mToMarket || granted, latest.marketPackageName, latest.updateUrl);
    }

    public void startUpdate(boolean isForce) {
        if (mVersion == null) return;
        // The forced flag comes from the caller, not from the server's isForce.
        mForce = isForce;
        if (mToMarket) {
            // The link always names this app's own package. marketPackageName only chooses which
            // store app should handle it, and only when that app is installed. Otherwise the
            // system picks a handler, and the catch below shows a toast when none exists.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mActivity.getPackageName()));
            if (isInstalled(mVersion.marketPackageName)) intent.setPackage(mVersion.marketPackageName);
            try {
                mActivity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(mActivity, "未找到应用市场", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and the app's
        // internal files directory is used instead.
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = mActivity.getFilesDir();
        Toast.makeText(mActivity, "开始下载新版本", Toast.LENGTH_SHORT).show();
        // The file name is built from versionName, so "2.1" gives poetry_2.1.apk. The download is
        // tagged with this Updater, so onDestroy cancels it unless the update was forced.
        NetUtils.downloadManager(mVersion.updateUrl, this, new FileCallback(dir.getAbsolutePath(), "poetry_" + mVersion.versionName + ".apk") {
            @Override
            public void onSuccess(Response<File> response) {
                String type = "application/vnd.android.package-archive";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(UriUtils.getUri(mActivity, type, response.body()), type);
                // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the file through the
                // content URI. FLAG_ACTIVITY_NEW_TASK starts the installer as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mActivity.startActivity(intent);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stops the check and, unless the update is forced, the download.
     */
    public void onDestroy() {
        mListener = null;
        // A forced download keeps running after the screen is destroyed, and its callback still
        // refers to mActivity.
        if (!mForce) NetUtils.cancelTag(this);
    }

    private int currentVersionCode() {
        try {
            // A failed lookup gives 0, which onChecked treats as older than any positive server
            // code.
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private boolean isInstalled(String packageName) {
        // A null or empty name counts as not installed, so the market intent is left without a
        // target package.
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            mActivity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
