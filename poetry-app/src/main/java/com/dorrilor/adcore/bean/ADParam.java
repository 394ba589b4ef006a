/*
 * Describes one ad position; ADManager reads only the channel, matched without regard to case
 * against "csj", to decide whether the position joins the provider chain. Other positions are
 * skipped. All fields are set once, and toString lists them for logs.
 */
package com.dorrilor.adcore.bean;

/**
 * 一个广告位：标签、渠道、类型（1 激励视频，2 开屏）和广告位id。
 */
public class ADParam {
    private final String adTag;
    private final String adChannel;
    private final int adType;
    private final String posId;

    public ADParam(String adTag, String adChannel, int adType, String posId) {
        this.adTag = adTag;
        this.adChannel = adChannel;
        this.adType = adType;
        this.posId = posId;
    }

    public String getAdTag() {
        return adTag;
    }

    public String getAdChannel() {
        return adChannel;
    }

    public int getAdType() {
        return adType;
    }

    public String getPosId() {
        return posId;
    }

    @Override
    public String toString() {
        return "ADParam{adTag=" + adTag + ", adChannel=" + adChannel + ", adType=" + adType + ", posId=" + posId + "}";
    }
}
