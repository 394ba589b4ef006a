/*
 * Builds the privacy policy and user service page URLs by joining a shared base address, a path
 * prefix and a page file name.
 */
package com.elremex.poetry.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 常量管理模块
 */
public class Const {
    public static final String base_h5_url = "http://203.0.113.10:8081/poetry/";
    public static final String suffix_user_service_url = "association/association_";
    public static final String suffix_privacy_policy_url = "privacy/privacy_";

    /**
     * 隐私政策 h5 url
     */
    public static String getPrivacyPolicyUrl(Context context) {
        // Starts from the default privacy page. Only the two channel values checked below switch
        // it to the other page, and any exception while reading the channel keeps the default.
        String finalString = base_h5_url + suffix_privacy_policy_url + "huawei.html";
        try {
            String channel = com.calvilia.common.utils.utils.AppUtils.getMetaDataString(context, "UMENG_CHANNEL");
            if (TextUtils.equals(channel, "vivo") || TextUtils.equals(channel, "oppo")) {
                finalString = base_h5_url + suffix_privacy_policy_url + "ov.html";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalString;
    }

    /**
     * 用户服务协议 h5 url
     */
    public static String getUserServiceUrl(Context context) {
        // Ignores the channel and always returns the same page.
        return base_h5_url + suffix_user_service_url + "huawei.html";
    }
}
