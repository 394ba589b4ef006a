/*
 * A static table filled once at class load maps each RouterPath string to an activity class.
 * navigation looks the path up, copies the bundle into the intent's extras and starts the
 * activity. navigationWeb first writes the web screen's "data" and "title" extras for the two
 * fixed documents and then calls navigation. An unknown path only logs a warning and opens
 * nothing.
 */
package com.elremex.poetry.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elremex.poetry.activities.CollectPoetryActivity;
import com.elremex.poetry.activities.GameActivity;
import com.elremex.poetry.activities.GameResultActivity;
import com.elremex.poetry.activities.MainActivity;
import com.elremex.poetry.activities.PoetryDetailActivity;
import com.elremex.poetry.activities.PoetryListActivity;
import com.elremex.poetry.activities.WebActivity;
import com.elremex.poetry.search.SearchResultActivity;
import com.elremex.poetry.settings.AboutUsActivity;
import com.elremex.poetry.settings.FeedBackActivity;
import com.elremex.poetry.settings.ServiceAdActivity;
import com.elremex.poetry.settings.SettingsActivity;
import com.elremex.poetry.user.LoginActivity;
import com.elremex.poetry.user.RegisterActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screen of a RouterPath, handing the bundle over as the intent's extras.
 */
public class RouterUtils {
    /**
     * Written only in the static block and only read afterwards.
     */
    private static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<>();

    static {
        ROUTES.put(RouterPath.MAIN, MainActivity.class);
        ROUTES.put(RouterPath.LOGIN, LoginActivity.class);
        ROUTES.put(RouterPath.REGISTER, RegisterActivity.class);
        // These three paths share WebActivity, whose page depends only on the "data" and "title"
        // extras. Open them through navigationWeb, which supplies those extras for the two fixed
        // documents.
        ROUTES.put(RouterPath.PRIVACY_POLICY, WebActivity.class);
        ROUTES.put(RouterPath.USER_SERVICE, WebActivity.class);
        ROUTES.put(RouterPath.WEB_URL, WebActivity.class);
        ROUTES.put(RouterPath.POETRY_DETAIL, PoetryDetailActivity.class);
        ROUTES.put(RouterPath.POETRY_LIST, PoetryListActivity.class);
        ROUTES.put(RouterPath.GAME_START, GameActivity.class);
        ROUTES.put(RouterPath.GAME_RESULT, GameResultActivity.class);
        ROUTES.put(RouterPath.SEARCH_RESULT, SearchResultActivity.class);
        ROUTES.put(RouterPath.SETTINGS, SettingsActivity.class);
        ROUTES.put(RouterPath.ABOUT_US, AboutUsActivity.class);
        ROUTES.put(RouterPath.COMMIT_ARTICLE, CollectPoetryActivity.class);
        ROUTES.put(RouterPath.AD_SETTINGS, ServiceAdActivity.class);
        ROUTES.put(RouterPath.FEEDBACK, FeedBackActivity.class);
    }

    public static void navigation(Context context, String path) {
        // Without a bundle the intent carries no extras.
        navigation(context, path, null);
    }

    public static void navigation(Context context, String path, Bundle bundle) {
        Class<? extends Activity> screen = ROUTES.get(path);
        if (screen == null) {
            Log.w("RouterUtils", "no screen for " + path);
            return;
        }
        Intent intent = new Intent(context, screen);
        // Intent.putExtras copies the bundle's entries into the intent.
        if (bundle != null) intent.putExtras(bundle);
        // Android refuses to start an activity from a non-activity context, such as the
        // application, unless this flag is set.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the web page screen: the privacy policy and the user agreement with Const's addresses,
     * WEB_URL with the bundle's "data" (address) and "title".
     */
    public static void navigationWeb(Context context, String path, Bundle bundle) {
        // Copying keeps the puts below from changing the caller's bundle.
        Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
        if (RouterPath.PRIVACY_POLICY.equals(path)) {
            // Written after the copy, so the fixed address and title replace any "data" or "title"
            // the caller passed.
            extras.putString("data", Const.getPrivacyPolicyUrl(context));
            extras.putString("title", "隐私政策");
        } else if (RouterPath.USER_SERVICE.equals(path)) {
            extras.putString("data", Const.getUserServiceUrl(context));
            extras.putString("title", "用户服务协议");
        }
        // Every other path, WEB_URL included, goes on with the copied bundle unchanged, so a
        // WEB_URL caller must put "data" and "title" in the bundle itself.
        navigation(context, path, extras);
    }
}
