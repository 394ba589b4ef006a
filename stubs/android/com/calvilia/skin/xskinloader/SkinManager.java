// Replacement of the maker's com.calvilia.skin.xskinloader.SkinManager (no registry serves it): loads a resource-only
// skin apk from a file and answers colours by resource name from it, falling back to the app's own. It also applies the
// skin to the app's screens: a LayoutInflater factory on every activity notes which colour or drawable resource each
// inflated view takes for its background, text colour, hint colour and image (in the layout or through its style),
// and the activity window's background; where the skin holds the same name, the view shows the skin's value while a
// skin is loaded and its own again when the default theme is restored.
package com.calvilia.skin.xskinloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class SkinManager implements Application.ActivityLifecycleCallbacks, LayoutInflater.Factory2 {
    private static final SkinManager INSTANCE = new SkinManager();
    /** The view attributes that follow the skin, sorted as obtainStyledAttributes needs, and their setters. */
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.textColorHint,
            android.R.attr.background, android.R.attr.src};
    private static final String[] SETTERS = {"setTextColor", "setHintTextColor", "setBackgroundDrawable", "setImageDrawable"};
    private static final String[] VIEW_PREFIXES = {"android.widget.", "android.webkit.", "android.view."};
    private Context mContext;
    private Resources mSkinResources;
    private String mSkinPackage;
    /** Views and activity windows with the app's resource id per entry of ATTRS (0: none). */
    private final Map<Object, int[]> mTargets = new WeakHashMap<>();

    public static SkinManager get() {
        return INSTANCE;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        if (app != mContext && app instanceof Application) ((Application) app).registerActivityLifecycleCallbacks(this);
        mContext = app;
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
        } catch (ReflectiveOperationException e) {
            return false;
        }
        for (Map.Entry<Object, int[]> target : mTargets.entrySet()) apply(target.getKey(), target.getValue(), true);
        return true;
    }

    public void restoreDefaultTheme() {
        if (mSkinResources != null) {
            for (Map.Entry<Object, int[]> target : mTargets.entrySet()) apply(target.getKey(), target.getValue(), false);
        }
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

    /** Sets each noted attribute whose name the loaded skin holds: the skin's value, or the app's own when fromSkin is false. */
    private void apply(Object target, int[] ids, boolean fromSkin) {
        Resources app = mContext.getResources();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == 0) continue;
            int skinId = mSkinResources.getIdentifier(app.getResourceEntryName(ids[i]), app.getResourceTypeName(ids[i]), mSkinPackage);
            if (skinId == 0) continue;
            Resources res = fromSkin ? mSkinResources : app;
            int id = fromSkin ? skinId : ids[i];
            boolean drawable = i >= 2;
            try {
                target.getClass().getMethod(SETTERS[i], drawable ? Drawable.class : ColorStateList.class)
                        .invoke(target, drawable ? res.getDrawable(id, null) : res.getColorStateList(id, null));
            } catch (ReflectiveOperationException ignored) {
                // a view without that setter keeps its value
            }
        }
    }

    private void track(Object target, int[] ids) {
        for (int id : ids) {
            if (id != 0) {
                mTargets.put(target, ids);
                if (mSkinResources != null) apply(target, ids, true);
                return;
            }
        }
    }

    /** The app's own resource ids that the attributes take, 0 for values and the framework's resources. */
    private static int[] appIds(TypedArray a) {
        int[] ids = new int[a.length()];
        for (int i = 0; i < ids.length; i++) {
            int id = a.getResourceId(i, 0);
            ids[i] = id >>> 24 == 0x7f ? id : 0;
        }
        a.recycle();
        return ids;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        try {
            if (name.indexOf('.') >= 0) view = inflater.createView(context, name, null, attrs);
            for (int i = 0; view == null && i < VIEW_PREFIXES.length; i++) {
                try {
                    view = inflater.createView(context, name, VIEW_PREFIXES[i], attrs);
                } catch (ClassNotFoundException ignored) {
                    // try the next package
                }
            }
        } catch (Exception e) {
            return null; // left to the inflater (a <fragment> tag, say)
        }
        if (view != null) track(view, appIds(context.obtainStyledAttributes(attrs, ATTRS)));
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activity.getLayoutInflater().setFactory2(this);
        int[] ids = appIds(activity.obtainStyledAttributes(new int[]{android.R.attr.windowBackground}));
        track(activity.getWindow(), new int[]{0, 0, ids[0], 0});
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
