// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk, Pangle / 穿山甲), an ad service no registry here serves:
// download events of app-install ads (the stand-in's ads download nothing, so it never calls them).
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
