// Replacement of the maker's com.calvilia.common.utils.utils.SPHelper (no registry serves it): the personalised-ads
// switch, saved in SharedPreferences (on until turned off).
package com.calvilia.common.utils.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {
    private static SPHelper sInstance;
    private final Context mApp;
    private final SharedPreferences mSp;

    private SPHelper(Context app) {
        mApp = app;
        mSp = app.getSharedPreferences("sp_helper", Context.MODE_PRIVATE);
    }

    public static synchronized SPHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // a new Application (as in each Robolectric test) gets a new instance
        if (sInstance == null || sInstance.mApp != app) sInstance = new SPHelper(app);
        return sInstance;
    }

    public boolean isAdAct() {
        return mSp.getBoolean("ad_act", true);
    }

    public void setAdAct(boolean act) {
        mSp.edit().putBoolean("ad_act", act).apply();
    }
}
