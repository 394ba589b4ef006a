/*
 * Starts TTAdSdk with a fixed configuration built around the given app id; routerModuleAdPath and
 * initParams are accepted but not read here.
 */
package com.dorrilor.adcore.impl.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dorrilor.adcore.base.IADInitialize;
import com.dorrilor.adcore.utils.ADLog;

/**
 * 穿山甲初始化
 */
public class CSJADInitialize implements IADInitialize {

    @Override
    public void init(Context context, String appId, String routerModuleAdPath, String... initParams) {
        ADLog.d("csj init");
        // Any exception from SDK startup is caught and printed, so the caller continues either
        // way.
        try {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(appId)
                    .useTextureView(false)
                    .appName("TD广告")
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true)
                    .debug(true)
                    .directDownloadNetworkType(4, 5)
                    .supportMultiProcess(false)
                    .build(), new TTAdSdk.InitCallback() {
                // Both init callbacks are empty, so the outcome of initialization is not reported
                // from here.
                @Override
                public void success() {
                }

                @Override
                public void fail(int code, String msg) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
