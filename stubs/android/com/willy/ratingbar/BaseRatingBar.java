// Replacement of com.willy.ratingbar.BaseRatingBar (SimpleRatingBar), which no registry here serves:
// a row of five stars built in code; a tap sets the rating and reports it.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseRatingBar extends LinearLayout {
    private static final int NUM_STARS = 5;
    private static final int FILLED = 0xFFFFB300, EMPTY = 0xFFCCCCCC;
    private float mRating;
    private OnRatingChangeListener mListener;

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    /**
     * The star count is fixed at five and no srb_ attributes are read from attrs, unlike
     * SimpleRatingBar, which takes the number of stars, rating and step size from XML.
     */
    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < NUM_STARS; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(28);
            star.setGravity(Gravity.CENTER);
            final int rating = i + 1;
            star.setOnClickListener(v -> {
                setRating(rating);
                onStarTapped(v);
                if (mListener != null) mListener.onRatingChange(this, mRating, true);
            });
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setRating(0);
    }

    /** Hook for subclasses: the star the user tapped. */
    protected void onStarTapped(android.view.View star) {
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public void setRating(float rating) {
        mRating = Math.max(0, Math.min(NUM_STARS, rating));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < mRating ? FILLED : EMPTY);
        }
    }

    public float getRating() {
        return mRating;
    }
}
