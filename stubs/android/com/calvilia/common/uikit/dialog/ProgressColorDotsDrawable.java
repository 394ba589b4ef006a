// Replacement of the maker's com.calvilia.common.uikit.dialog.ProgressColorDotsDrawable (no registry serves it):
// three coloured dots that pulse in turn while running; honours a colour filter.
package com.calvilia.common.uikit.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class ProgressColorDotsDrawable extends Drawable implements Animatable {
    private static final int[] COLORS = {0xFFE5484D, 0xFFF5A623, 0xFF3E9BE9};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private final int mSize;
    private float mPhase;
    private int mAlpha = 255;

    public ProgressColorDotsDrawable(Context context) {
        mSize = (int) (24 * context.getResources().getDisplayMetrics().density);
        mAnimator.setDuration(900);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(a -> {
            mPhase = (float) a.getAnimatedValue();
            invalidateSelf();
        });
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float step = b.width() / 3f, maxR = Math.min(step, b.height()) / 2f;
        for (int i = 0; i < 3; i++) {
            // each dot is largest when the phase passes its third of the cycle
            float d = Math.abs(mPhase * 3 - i - 0.5f);
            float scale = 0.5f + 0.5f * Math.max(0f, 1f - Math.min(d, 3 - d));
            mPaint.setColor(COLORS[i]);
            mPaint.setAlpha(mAlpha * (COLORS[i] >>> 24) / 255);
            canvas.drawCircle(b.left + step * (i + 0.5f), b.exactCenterY(), maxR * 0.8f * scale, mPaint);
        }
    }

    @Override
    public void start() {
        if (!mAnimator.isStarted()) mAnimator.start();
    }

    @Override
    public void stop() {
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
