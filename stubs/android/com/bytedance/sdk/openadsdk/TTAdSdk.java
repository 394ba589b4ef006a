// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk, Pangle / 穿山甲), an ad service no registry here serves:
// no network, a labelled placeholder ad view, listeners called in the real SDK's order on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class TTAdSdk {
    private static TTAdConfig sConfig;
    private static Handler sMain;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        sConfig = config;
        post(0, () -> {
            if (callback == null) return;
            if (config == null || config.appId == null || config.appId.isEmpty()) callback.fail(4000, "appId is empty");
            else callback.success();
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static boolean isInitSuccess() {
        return sConfig != null && sConfig.appId != null && !sConfig.appId.isEmpty();
    }

    static void post(long delayMillis, Runnable r) {
        synchronized (TTAdSdk.class) {
            if (sMain == null) sMain = new Handler(Looper.getMainLooper());
        }
        sMain.postDelayed(r, delayMillis);
    }

    /** The placeholder ad: a label on a solid colour. */
    static View placeholder(Context context, String kind, String codeId) {
        TextView v = new TextView(context);
        v.setText("广告 (stand-in)\n" + kind + " " + codeId);
        v.setTextColor(Color.WHITE);
        v.setTextSize(20);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFF3F6FB5);
        v.setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                "splash".equals(kind) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }
}
