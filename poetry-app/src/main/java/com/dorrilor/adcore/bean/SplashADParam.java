/*
 * Splash position that also carries the container, skip view and fetch delay. ADTimerHelper uses
 * fetchDelay as its limit in seconds when it is above 0; 0 or a negative value falls back to
 * DEFAULT_TIMEOUT_SECONDS. For example, fetchDelay 5 ends the splash wait after 5 ticks.
 */
package com.dorrilor.adcore.bean;

import android.view.View;
import android.view.ViewGroup;

/**
 * 开屏广告位：容器、跳过按钮和最长等待秒数（fetchDelay）。
 */
public class SplashADParam extends ADParam {
    private final ViewGroup containerView;
    private final View skipView;
    private final int fetchDelay;

    public SplashADParam(String adTag, String adChannel, int adType, String posId, ViewGroup containerView, View skipView, int fetchDelay) {
        super(adTag, adChannel, adType, posId);
        this.containerView = containerView;
        this.skipView = skipView;
        this.fetchDelay = fetchDelay;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public View getSkipView() {
        return skipView;
    }

    public int getFetchDelay() {
        return fetchDelay;
    }

    @Override
    public String toString() {
        return "SplashADParam{" + super.toString() + ", fetchDelay=" + fetchDelay + "}";
    }
}
