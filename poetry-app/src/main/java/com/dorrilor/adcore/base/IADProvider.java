package com.dorrilor.adcore.base;

import android.app.Activity;

import com.dorrilor.adcore.bean.ADParam;

/**
 * 一个广告位的提供者。Providers are chained through nextADProvider: on failure one hands the request on.
 */
public abstract class IADProvider {
    /** Reported through onError when the timer runs out before the ad loaded. */
    public static final int ERROR_TIMEOUT = 10003;

    protected final ADParam mADParam;
    protected final ADTimerHelper mTimerHelper;
    protected Activity mActivity;
    protected ADCallback mCallback;
    protected IADProvider nextADProvider;
    /** Set once this provider's ad has loaded: later errors no longer fall back. */
    protected boolean isInterrupt;
    /** Set when the timer ran out before the ad loaded. */
    protected boolean isTimeout;

    public IADProvider(ADParam adParam) {
        mADParam = adParam;
        mTimerHelper = new ADTimerHelper(this);
    }

    public void setNextADProvider(IADProvider next) {
        nextADProvider = next;
    }

    /** Ad events go to the caller only before a timeout and while the activity is alive. */
    protected boolean isCanCallback() {
        return !isTimeout && mActivity != null && !mActivity.isFinishing();
    }

    /** Called by the timer when it runs out before cancelTimer. */
    protected void onTimeout() {
        if (mCallback != null) mCallback.onError(ERROR_TIMEOUT, "广告加载超时");
    }

    public abstract void getRewardVideoAD(Activity activity, ADCallback callback);

    public abstract void getBannerAD(Activity activity, ADCallback callback);

    public abstract void getInsertAD(Activity activity, ADCallback callback);

    public abstract void getSplashAD(Activity activity, ADCallback callback);

    public abstract void getNativeAD(Activity activity, ADCallback callback);

    public abstract void getNativeExpressAD(Activity activity, ADCallback callback);
}
