// Replacement of the maker's com.calvilia.common.utils.rxjava.RxjavaUtils (no registry serves it), on RxJava 2 and
// RxAndroid: a count-down ticking on the main thread's clock.
package com.calvilia.common.utils.rxjava;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class RxjavaUtils {
    public interface OnCutDownListener {
        void onTick(Long secondsLeft);
    }

    /** Calls back on the main thread at once and then once a second with the seconds left: seconds, ..., 1, 0. */
    public static Disposable cutDownTimer(final long seconds, final OnCutDownListener listener) {
        final long total = Math.max(0, seconds);
        // one delayed step after another on the main Handler (no periodic task: its wall-clock drift correction
        // would not follow a paused test clock)
        return Observable.rangeLong(0, total + 1)
                .concatMap(i -> Observable.just(total - i)
                        .delay(i == 0 ? 0 : 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()))
                .subscribe(listener::onTick);
    }
}
