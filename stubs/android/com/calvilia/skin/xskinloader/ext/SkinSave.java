// Replacement of the maker's com.calvilia.skin.xskinloader.ext.SkinSave (no registry serves it): loads skins through
// SkinManager and keeps the chosen skin's path in SharedPreferences, so initSkin() re-applies it on the next start.
package com.calvilia.skin.xskinloader.ext;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvilia.skin.xskinloader.SkinManager;

import java.io.File;

public class SkinSave {
    private static final String KEY_PATH = "skin_path";
    private static SkinSave sInstance;
    private final Context mApp;
    private final SharedPreferences mSp;

    private SkinSave(Context app) {
        mApp = app;
        SkinManager.get().init(app);
        mSp = app.getSharedPreferences("skin_save", Context.MODE_PRIVATE);
    }

    public static synchronized SkinSave getInstance(Context context) {
        Context app = context.getApplicationContext();
        // a new Application (as in each Robolectric test) gets a new instance
        if (sInstance == null || sInstance.mApp != app) sInstance = new SkinSave(app);
        return sInstance;
    }

    /** Re-applies the skin saved before; the app's own colours when there is none or it cannot be loaded. */
    public void initSkin() {
        String path = mSp.getString(KEY_PATH, null);
        if (path == null || !new File(path).isFile() || !SkinManager.get().loadSkin(path)) loadDefaultSkin();
    }

    public boolean loadSkin(String path) {
        if (!SkinManager.get().loadSkin(path)) return false;
        mSp.edit().putString(KEY_PATH, path).apply();
        return true;
    }

    public void loadDefaultSkin() {
        SkinManager.get().restoreDefaultTheme();
        mSp.edit().remove(KEY_PATH).apply();
    }
}
