package com.dorrilor.adcore.base;

import android.content.Context;

/**
 * 渠道SDK初始化
 */
public interface IADInitialize {
    /**
     * @param routerModuleAdPath class name of the channel's provider
     * @param initParams         app key, android id
     */
    void init(Context context, String appId, String routerModuleAdPath, String... initParams);
}
