// Replacement of the maker's com.calvilia.skin.xskinloader.SkinManager (no registry serves it): loads a resource-only
// skin apk from a file and answers colours by resource name from it, falling back to the app's own.
package com.calvilia.skin.xskinloader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private Context mContext;
    private Resources mSkinResources;
    private String mSkinPackage;

    public static SkinManager get() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Loads the skin apk at path; false (and the skin unchanged) when it cannot be read. */
    public boolean loadSkin(String path) {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(path, 0);
            if (info == null) return false;
            AssetManager assets = AssetManager.class.newInstance();
            Object cookie = AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path);
            if (!(cookie instanceof Integer) || (Integer) cookie == 0) return false;
            Resources base = mContext.getResources();
            mSkinResources = new Resources(assets, base.getDisplayMetrics(), base.getConfiguration());
            mSkinPackage = info.packageName;
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    public void restoreDefaultTheme() {
        mSkinResources = null;
        mSkinPackage = null;
    }

    /** The colour of the same resource name in the loaded skin, else the app's own colour. */
    public int getColor(int resId) {
        Resources app = mContext.getResources();
        if (mSkinResources != null) {
            int id = mSkinResources.getIdentifier(app.getResourceEntryName(resId), "color", mSkinPackage);
            if (id != 0) return mSkinResources.getColor(id, null);
        }
        return app.getColor(resId, mContext.getTheme());
    }
}
