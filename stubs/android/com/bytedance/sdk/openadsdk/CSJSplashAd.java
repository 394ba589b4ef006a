// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk, Pangle / 穿山甲), an ad service no registry here serves:
// a rendered splash ad. Once its listener is set it reports the show, and closes by itself after a
// 5 s countdown (close type 2, count-down over, as the real SDK); a tap on the view reports a click.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class CSJSplashAd {
    static final long COUNTDOWN_MILLIS = 5000;
    private final View view;
    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(View view) {
        this.view = view;
        view.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClick(this);
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashAdListener(SplashAdListener l) {
        boolean first = listener == null;
        listener = l;
        if (!first) return;
        TTAdSdk.post(0, () -> listener.onSplashAdShow(this));
        TTAdSdk.post(COUNTDOWN_MILLIS, () -> listener.onSplashAdClose(this, 2));
    }
}
