/*
 * Keeps the app's settings and the logged-in user in one private SharedPreferences file, reached
 * through a single instance per application context. The user is stored as a Gson JSON string. The
 * token and the login state are derived from that string on every read, and nothing is cached in
 * memory. Writes use apply(), so later reads in the same process see the new value at once while
 * the disk write finishes in the background. getImageResList and the saved background index
 * together pick the detail screen's background drawable.
 */
package com.elremex.poetry.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elremex.poetry.R;
import com.elremex.poetry.bean.UserInfo;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

/**
 * The app's saved settings and the logged-in user, all in one SharedPreferences file.
 */
public class SpUtils {
    private static final String KEY_USER = "user_info";
    private static final String KEY_PRIVACY = "agree_privacy";
    private static final String KEY_NIGHT = "night_mode";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_BG_INDEX = "background_index";
    private static SpUtils sInstance;

    private final Context mContext;
    private final SharedPreferences mSp;

    private SpUtils(Context context) {
        mContext = context;
        mSp = context.getSharedPreferences("poetry_sp", Context.MODE_PRIVATE);
    }

    /**
     * Uses the application context when there is one, so the instance does not keep an Activity
     * alive. The method is synchronized so that two threads cannot each build their own instance.
     */
    public static synchronized SpUtils getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application (e.g. the next test) gets its own instance
        if (sInstance == null || sInstance.mContext != app) sInstance = new SpUtils(app);
        return sInstance;
    }

    /**
     * The background drawables the detail screen offers, in the order of the saved index.
     */
    public static List<Integer> getImageResList() {
        // Positions 0 to 5 match the values saved by setBackgroundIndex. With nothing saved,
        // getBackgroundIndex returns 0, which selects poetry_bg_0. Arrays.asList gives a
        // fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(R.drawable.poetry_bg_0, R.drawable.poetry_bg_1, R.drawable.poetry_bg_2,
                R.drawable.poetry_bg_3, R.drawable.poetry_bg_4, R.drawable.poetry_bg_5);
    }

    public void saveUserInfo(UserInfo userInfo) {
        mSp.edit().putString(KEY_USER, new Gson().toJson(userInfo)).apply();
    }

    /**
     * Returns null when no user was ever saved or after clearUserInfo. Each call parses the stored
     * JSON again into a new UserInfo.
     */
    public UserInfo getUserInfo() {
        String json = mSp.getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public void clearUserInfo() {
        mSp.edit().remove(KEY_USER).apply();
    }

    public String getToken() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getToken();
    }

    /**
     * A saved user whose token is null or empty still counts as logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public boolean isAgreePrivacy() {
        return mSp.getBoolean(KEY_PRIVACY, false);
    }

    public void agreePrivacy() {
        mSp.edit().putBoolean(KEY_PRIVACY, true).apply();
    }

    public boolean isNightMode() {
        return mSp.getBoolean(KEY_NIGHT, false);
    }

    public void setNightMode(boolean nightMode) {
        mSp.edit().putBoolean(KEY_NIGHT, nightMode).apply();
    }

    public int getCurrentFontSize() {
        // With nothing saved the value is 1. The size is stored exactly as passed to
        // setCurrentFontSize.
        return mSp.getInt(KEY_FONT_SIZE, 1);
    }

    public void setCurrentFontSize(int size) {
        mSp.edit().putInt(KEY_FONT_SIZE, size).apply();
    }

    public int getBackgroundIndex() {
        return mSp.getInt(KEY_BG_INDEX, 0);
    }

    public void setBackgroundIndex(int index) {
        mSp.edit().putInt(KEY_BG_INDEX, index).apply();
    }
}
