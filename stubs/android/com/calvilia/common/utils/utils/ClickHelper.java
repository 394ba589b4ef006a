// Replacement of the maker's com.calvilia.common.utils.utils.ClickHelper (no registry serves it): tells one tap from
// two taps within the double-tap timeout.
package com.calvilia.common.utils.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

public class ClickHelper {
    public interface OnMultiClickListener {
        void onClickOnce(View view);

        void onClickTwice(View view);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final View mView;

    private ClickHelper(View view) {
        mView = view;
    }

    public static ClickHelper multiClicks(View view) {
        return new ClickHelper(view);
    }

    public void call(final OnMultiClickListener listener) {
        final Runnable[] pending = new Runnable[1];
        mView.setOnClickListener(v -> {
            if (pending[0] != null) {
                MAIN.removeCallbacks(pending[0]);
                pending[0] = null;
                listener.onClickTwice(v);
            } else {
                pending[0] = () -> {
                    pending[0] = null;
                    listener.onClickOnce(v);
                };
                MAIN.postDelayed(pending[0], ViewConfiguration.getDoubleTapTimeout());
            }
        });
    }
}
