/*
 * Receives ad events from providers; every method is an empty default, so a caller subclasses and
 * overrides only the events it needs. Timeouts and missing ad positions both arrive through
 * onError with their codes.
 */
package com.dorrilor.adcore.base;

import android.view.View;

/**
 * 广告回调，默认全部空实现，按需覆写。
 */
public class ADCallback {
    public void onADLoaded() {
    }

    public void onVideoCached() {
    }

    public void onADShow() {
    }

    public void onADClick() {
    }

    public void onADSkip() {
    }

    public void onADClose() {
    }

    public void onComplete() {
    }

    public void onReward() {
    }

    /** Seconds since the provider's timer started (see ADTimerHelper). */
    public void onADTick(long millisUntilFinished) {
    }

    public void onBannerViewCallback(View bannerView) {
    }

    public void onAppInstall(String fileName, String appName) {
    }

    public void onError(int code, String message) {
    }
}
