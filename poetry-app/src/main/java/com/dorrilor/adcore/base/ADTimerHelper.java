package com.dorrilor.adcore.base;

import android.os.Handler;
import android.os.Looper;

import com.dorrilor.adcore.bean.SplashADParam;

/**
 * Load timer of one provider, on the main thread. It ticks onADTick with the seconds since startTimer, up to
 * the limit (a splash param's fetch delay, else DEFAULT_TIMEOUT_SECONDS). cancelTimer (the ad answered) stops
 * the timeout; ticks then go on up to the limit only if the ad was served (isInterrupt), so a splash screen can
 * leave at the fetch delay. Reaching the limit uncancelled sets isTimeout and reports the timeout instead of
 * the last tick.
 */
public class ADTimerHelper {
    public static final int DEFAULT_TIMEOUT_SECONDS = 10;
    private final IADProvider mProvider;
    private Handler mHandler;
    private int mGeneration;
    private boolean mCancelled;
    private long mSeconds;

    ADTimerHelper(IADProvider provider) {
        mProvider = provider;
    }

    private int limit() {
        if (mProvider.mADParam instanceof SplashADParam) {
            int delay = ((SplashADParam) mProvider.mADParam).getFetchDelay();
            if (delay > 0) return delay;
        }
        return DEFAULT_TIMEOUT_SECONDS;
    }

    public void startTimer() {
        if (mHandler == null) mHandler = new Handler(Looper.getMainLooper());
        final int generation = ++mGeneration;
        mCancelled = false;
        mSeconds = 0;
        mProvider.isTimeout = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (generation != mGeneration || (mCancelled && !mProvider.isInterrupt)) return;
                mSeconds++;
                if (mSeconds >= limit() && !mCancelled) {
                    mProvider.isTimeout = true;
                    mProvider.onTimeout();
                    return;
                }
                ADCallback callback = mProvider.mCallback;
                if (callback != null && mProvider.isCanCallback()) callback.onADTick(mSeconds);
                if (mSeconds < limit()) mHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    public void cancelTimer() {
        mCancelled = true;
    }
}
