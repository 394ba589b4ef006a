// Replacement of com.willy.ratingbar.ScaleRatingBar (SimpleRatingBar): the rating row whose tapped star pulses.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScaleRatingBar extends BaseRatingBar {
    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onStarTapped(View star) {
        star.setScaleX(1.3f);
        star.setScaleY(1.3f);
        star.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }
}
