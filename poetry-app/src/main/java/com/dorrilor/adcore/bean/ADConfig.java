/*
 * Holds one channel's SDK settings for ADManager.init, which uses the channel to pick the
 * initializer and passes the app id, then app key and android id, to it. All fields are fixed at
 * construction.
 */
package com.dorrilor.adcore.bean;

/**
 * 一个渠道的SDK配置。
 */
public class ADConfig {
    private final String adChannel;
    private final String appId;
    private final String appKey;
    private final String androidId;

    public ADConfig(String adChannel, String appId, String appKey, String androidId) {
        this.adChannel = adChannel;
        this.appId = appId;
        this.appKey = appKey;
        this.androidId = androidId;
    }

    public String getAdChannel() {
        return adChannel;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAndroidId() {
        return androidId;
    }
}
