// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk, Pangle / 穿山甲), an ad service no registry here serves:
// a loaded reward video. showRewardVideoAd shows the placeholder full screen and reports, as the real
// SDK: show, video complete, reward verified / arrived, then close after PLAY_MILLIS.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

public class TTRewardVideoAd {
    static final long PLAY_MILLIS = 1500;
    private final String codeId;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    public void setDownloadListener(TTAppDownloadListener l) {
    }

    public void showRewardVideoAd(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(TTAdSdk.placeholder(activity, "reward video", codeId));
        dialog.setCancelable(false);
        dialog.show();
        TTAdSdk.post(0, () -> {
            if (listener != null) listener.onAdShow();
        });
        TTAdSdk.post(PLAY_MILLIS, () -> {
            if (listener != null) {
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward", 0, "");
                listener.onRewardArrived(true, 0, new Bundle());
            }
            if (dialog.isShowing()) dialog.dismiss();
            if (listener != null) listener.onAdClose();
        });
    }
}
