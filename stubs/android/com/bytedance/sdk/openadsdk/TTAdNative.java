// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk, Pangle / 穿山甲), an ad service no registry here serves:
// loads the placeholder ads and answers on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Unlike the real SDK, whose loads go over the network and can fail or time out, this stub never
 * fails once init was given an app id. It ignores timeoutMillis and answers on a later turn of the
 * main looper.
 */
public class TTAdNative {
    private static final int ERROR_NOT_INIT = 4000;
    private final Context context;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
        TTAdSdk.post(0, () -> {
            if (!TTAdSdk.isInitSuccess()) {
                l.onError(ERROR_NOT_INIT, "sdk not initialized");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.getCodeId());
            l.onRewardVideoAdLoad(ad);
            l.onRewardVideoCached();
            l.onRewardVideoCached(ad);
        });
    }

    public void loadBannerAd(AdSlot slot, BannerAdListener l) {
        TTAdSdk.post(0, () -> {
            if (!TTAdSdk.isInitSuccess()) l.onError(ERROR_NOT_INIT, "sdk not initialized");
            else l.onBannerAdLoad(new TTBannerAd(TTAdSdk.placeholder(context, "banner", slot.getCodeId())));
        });
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener l, int timeoutMillis) {
        TTAdSdk.post(0, () -> {
            if (!TTAdSdk.isInitSuccess()) {
                l.onSplashLoadFail(new CSJAdError(ERROR_NOT_INIT, "sdk not initialized"));
                return;
            }
            l.onSplashLoadSuccess();
            TTAdSdk.post(0, () -> l.onSplashRenderSuccess(new CSJSplashAd(TTAdSdk.placeholder(context, "splash", slot.getCodeId()))));
        });
    }
}
