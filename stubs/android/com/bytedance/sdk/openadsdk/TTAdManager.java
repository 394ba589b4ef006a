// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk, Pangle / 穿山甲), an ad service no registry here serves:
// hands out the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
