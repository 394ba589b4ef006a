/*
 * Loads reward video, banner and splash ads through TTAdSdk for the one slot described by the
 * constructor's ADParam, and relays SDK events to an ADCallback. Each load stores the activity and
 * callback in inherited fields and starts the inherited timer, then cancels it once the SDK
 * answers. On failure, while the inherited isTimeout flag is clear, the request usually passes to
 * nextADProvider with the same activity and callback, forming a fallback chain. When there is no
 * next provider, the callback gets a numeric error code instead. A successful load sets the
 * inherited isInterrupt flag, and the interstitial, native and native express requests do nothing.
 */
package com.dorrilor.adcore.impl.csj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dorrilor.adcore.base.ADCallback;
import com.dorrilor.adcore.base.IADProvider;
import com.dorrilor.adcore.bean.ADParam;
import com.dorrilor.adcore.bean.SplashADParam;
import com.dorrilor.adcore.utils.ADLog;
import com.dorrilor.adcore.utils.ADUtils;

/**
 * 说明：穿山甲
 */
public class CSJADProvider extends IADProvider {
    private static final String TAG = "CSJADProvider";
    /**
     * Set when the reward ad object arrives; onRewardVideoCached shows the ad only if this is
     * already true.
     */
    private boolean isAdLoaded = false;
    /**
     * Set together with isInterrupt once a reward video is cached or a splash ad renders.
     */
    private boolean isAdCached = false;
    /**
     * Holds the loaded reward ad, because the no-argument onRewardVideoCached() receives no ad
     * object and has to show this one.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * The parameters are kept in the inherited mADParam, whose getPosId() is used as the code id
     * for every request below.
     */
    public CSJADProvider(ADParam adParam) {
        super(adParam);
        ADLog.d("CSJADProvider:: adParam: " + adParam);
    }

    /**
     * 激励视频
     *
     * @param context
     * @param callback
     */
    @Override
    public void getRewardVideoAD(Activity context, ADCallback callback) {
        // Stored before the request so the main-thread Runnable in onRewardVideoCached, which
        // reads the mCallback field rather than the parameter, can reach the caller.
        mActivity = context;
        mCallback = callback;
        mTimerHelper.startTimer();

        // The express size is a fixed 500 by 500, while the image size is the full screen in
        // pixels, for example 1080 by 2340 on a screen of that size.
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(new AdSlot.Builder()
                .setCodeId(mADParam.getPosId()) //广告位id
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(ADUtils.getScreenWidth(context), ADUtils.getScreenHeight(context))
                .setOrientation(1) //竖屏
                .build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                ADLog.d("CSJADProvider:: onError: code " + code + "-----message:" + message);
                mTimerHelper.cancelTimer();
                // Forwards only while neither isInterrupt nor isTimeout is set; with no next
                // provider the caller gets 10001 with the SDK message, and once either flag is set
                // it gets 10001 with a generic text and no fallback.
                if (!isInterrupt && !isTimeout) { //轮询广告没加载过
                    if (nextADProvider != null)
                        nextADProvider.getRewardVideoAD(context, callback);
                    else if (callback != null) callback.onError(10001, "" + message);
                } else if (callback != null) callback.onError(10001, "广告加载错误");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                //广告数据加载成功
                ADLog.d("CSJADProvider:: onRewardVideoAdLoad: ");
                // The listeners are attached here, before onRewardVideoCached shows the ad, so
                // show, click, close and reward events are all caught.
                mttRewardVideoAd = ad;
                isAdLoaded = true;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Each playback event is forwarded only when isCanCallback() allows it and a
                    // callback was given.
                    @Override
                    public void onAdShow() {
                        //广告展示
                        if (isCanCallback() && callback != null) callback.onADShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //广告的下载bar被点击
                        if (isCanCallback() && callback != null) callback.onADClick();
                    }

                    @Override
                    public void onAdClose() {
                        //广告关闭
                        mTimerHelper.cancelTimer();
                        if (isCanCallback() && callback != null) callback.onADClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        //广告视频播放完毕
                        ADLog.d("CSJADProvider:: onVideoComplete: ");
                        if (isCanCallback() && callback != null) callback.onComplete();
                    }

                    @Override
                    public void onVideoError() {
                        //广告视频播放失败
                        ADLog.d("CSJADProvider:: onVideoError: ");
                        mTimerHelper.cancelTimer();
                        // Playback failure checks only isTimeout, so it still falls back to
                        // nextADProvider after isInterrupt was set; once timed out, nothing is
                        // reported.
                        if (!isTimeout) { //并且轮询广告没加载超时
                            if (nextADProvider != null)
                                nextADProvider.getRewardVideoAD(context, callback);
                            else if (callback != null) callback.onError(10002, "视频加载错误");
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {
                        //广告奖励验证成功时回调
                        if (isCanCallback() && callback != null) callback.onReward();
                    }

                    @Override
                    public void onSkippedVideo() {
                        //用户跳过广告时回调
                        if (isCanCallback() && callback != null) callback.onADSkip();
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                    }
                });

                // Download events for app-promoting ads; only failure and install reach the
                // caller, and neither is gated by isCanCallback().
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        // Code 10005 marks a download failure, apart from 10001 for load errors
                        // and 10002 for playback errors.
                        if (callback != null) callback.onError(10005, "视频下载错误");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        //广告安装完成后回调
                        if (callback != null) {
                            // Passes the installed file and app names straight through to the
                            // caller.
                            callback.onAppInstall(fileName, appName);
                        }
                    }
                });

            }

            @Override
            public void onRewardVideoCached() {
                //广告视频缓存完成时回调
                ADLog.d("CSJADProvider:: onRewardVideoCached: ");
                // The cached callback, not the load callback, is where this provider is treated as
                // having loaded, since it sets isInterrupt.
                mTimerHelper.cancelTimer();
                if (!isTimeout) { //并且轮询广告没加载超时
                    isInterrupt = true; //广告已加载
                    isAdCached = true;
                    // If caching is reported before onRewardVideoAdLoad has run, isAdLoaded is
                    // still false and the ad is not shown from this path.
                    if (isAdLoaded)
                        ADUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mttRewardVideoAd != null)
                                    mttRewardVideoAd.showRewardVideoAd(context); //show广告
                                if (mCallback != null) mCallback.onVideoCached();
                            }
                        });
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }
        });
    }

    /**
     * 横幅
     *
     * @param activity
     * @param mCallback
     */
    @Override
    public void getBannerAD(Activity activity, ADCallback mCallback) {
        mActivity = activity;
        // The parameter named mCallback shadows the field, so the listener below reaches the
        // stored callback as CSJADProvider.this.mCallback.
        this.mCallback = mCallback;
        mTimerHelper.startTimer();

        TTAdSdk.getAdManager().createAdNative(activity).loadBannerAd(new AdSlot.
                Builder().setCodeId(mADParam.getPosId()).build(), new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                mTimerHelper.cancelTimer();
                ADLog.e("CSJADProvider:: onError: code:" + code + "=== msg:" + message);
                // Unlike the reward path, a banner load error falls back to the next provider
                // without checking isTimeout or isInterrupt.
                if (nextADProvider != null)
                    nextADProvider.getBannerAD(activity, CSJADProvider.this.mCallback);
                else if (CSJADProvider.this.mCallback != null)
                    CSJADProvider.this.mCallback.onError(10001, "BannerView load error");
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                mTimerHelper.cancelTimer();
                // After a timeout the loaded banner is dropped with no callback; a loaded ad whose
                // view is null is handled like a failure and falls back.
                if (!isTimeout) {
                    View bannerView = ad.getBannerView();
                    if (bannerView != null) {
                        isInterrupt = true; //广告已加载
                        if (CSJADProvider.this.mCallback != null) CSJADProvider.this.mCallback.onBannerViewCallback(bannerView);
                    } else if (nextADProvider != null)
                        nextADProvider.getBannerAD(activity, CSJADProvider.this.mCallback);
                    else if (CSJADProvider.this.mCallback != null)
                        CSJADProvider.this.mCallback.onError(10001, "BannerView load error");
                }
            }
        });
    }

    /**
     * Interstitial requests start no timer, make no SDK call and never invoke the callback.
     */
    @Override
    public void getInsertAD(Activity activity, ADCallback callback) {

    }

    @Override
    public void getSplashAD(Activity activity, ADCallback callback) {
        mActivity = activity;
        mCallback = callback;
        mTimerHelper.startTimer();

        // Only a SplashADParam carries the container view, skip view and fetch delay; for any
        // other param the timer is started but no request is sent.
        if (mADParam instanceof SplashADParam) {
            SplashADParam splashADParam = (SplashADParam) mADParam;
            ADLog.d("CSJADProvider:: SplashADParam: " + splashADParam.toString());
            int width = ADUtils.getScreenWidth(activity);
            // The fetch delay is multiplied by 1000 and passed as the load timeout in
            // milliseconds, so a delay of 3 becomes 3000.
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
            int height = ADUtils.getScreenHeight(activity);

            // The express size is the screen size converted through ADUtils.px2dp, while the image
            // size stays in raw pixels.
            adNative.loadSplashAd(new AdSlot.Builder().setCodeId(splashADParam.getPosId()) //广告代码位
                    .setIsAutoPlay(true) //是否播放视频
                    .setExpressViewAcceptedSize(ADUtils.px2dp(activity, width), ADUtils.px2dp(activity, height))
                    .setImageAcceptedSize(width, height)
                    .build(), new TTAdNative.CSJSplashAdListener() {
                // Load success alone shows nothing; the ad is displayed only after
                // onSplashRenderSuccess.
                @Override
                public void onSplashLoadSuccess() {
                    //开屏广告加载成功回调
                    ADLog.d("CSJADProvider:: onSplashLoadSuccess: ");
                }

                @Override
                public void onSplashLoadFail(CSJAdError csjAdError) {
                    //开屏广告加载失败回调
                    ADLog.d("CSJADProvider:: onSplashLoadFail: ");
                    mTimerHelper.cancelTimer();
                    // A splash load failure goes straight to the caller with code 10002 and never
                    // tries nextADProvider, unlike a render failure.
                    if (callback != null) callback.onError(10002, "视频加载超时");
                }

                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {
                    //开屏广告渲染成功回调
                    ADLog.d("CSJADProvider:: onSplashRenderSuccess: ");
                    // A null ad is handled like a render failure: fall back to the next provider
                    // or report 10002, unless the timer has expired.
                    if (ad == null) {
                        mTimerHelper.cancelTimer();
                        if (!isTimeout) {
                            //轮询广告没加载
                            if (nextADProvider != null)
                                nextADProvider.getSplashAD(activity, callback);
                            else if (callback != null) callback.onError(10002, "视频加载错误");
                        }
                        return;
                    }
                    mTimerHelper.cancelTimer();
                    // All three flags are set before the view is attached, marking this provider
                    // as the one that served the splash.
                    isInterrupt = true;
                    isAdCached = true;
                    isAdLoaded = true;
                    //获取SplashView
                    View view = ad.getSplashView();
                    //把SplashView添加到ViewGroup中
                    splashADParam.getContainerView().setVisibility(View.VISIBLE);
                    // The container and skip view are made visible here, so they can stay hidden
                    // until an ad has actually rendered.
                    splashADParam.getSkipView().setVisibility(View.VISIBLE);
                    // Clearing the container first leaves exactly one splash view in it, even if
                    // the container already held views.
                    splashADParam.getContainerView().removeAllViews();
                    splashADParam.getContainerView().addView(view);

                    //设置开屏广告interact监听器
                    ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                            //开屏广告展示
                            ADLog.d("CSJADProvider:: onAdShow: ");
                            // As in the reward path, splash events reach the caller only when
                            // isCanCallback() allows it.
                            if (isCanCallback() && callback != null) callback.onADShow();
                        }

                        @Override
                        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                            //开屏广告点击
                            ADLog.d("CSJADProvider:: onAdClicked: ");
                            if (isCanCallback() && callback != null) callback.onADClick();
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                            //开屏广告关闭
                            ADLog.d("CSJADProvider:: onSplashAdClose: ");
                            if (isCanCallback()) {
                                // A closeType of 1 is reported as onComplete; every other close
                                // type is reported as onADSkip.
                                if (closeType == 1) {
                                    if (callback != null) callback.onComplete();
                                } else {
                                    if (callback != null) callback.onADSkip();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                    //开屏广告渲染失败回调
                    ADLog.d("CSJADProvider:: onSplashRenderFail: ");
                    mTimerHelper.cancelTimer();
                    // Render failure falls back unless timed out; the last provider reports 10002
                    // with the SDK error message and code appended.
                    if (!isTimeout) {
                        //轮询广告没加载
                        if (nextADProvider != null)
                            nextADProvider.getSplashAD(activity, callback);
                        else if (callback != null)
                            callback.onError(10002, "视频加载错误：" + csjAdError.getMsg() + ":" + csjAdError.getCode());
                    }
                }
            }, splashADParam.getFetchDelay() * 1000);
        }
    }

    /**
     * Native requests start no timer, make no SDK call and never invoke the callback.
     */
    @Override
    public void getNativeAD(Activity activity, ADCallback callback) {

    }

    /**
     * Native express requests likewise do nothing, so a caller waiting on this callback gets no
     * event.
     */
    @Override
    public void getNativeExpressAD(Activity activity, ADCallback callback) {

    }
}
