// Replacement of the maker's com.calvilia.common.uikit.indexbar.WaveSideBar (no registry serves it): a column of the
// index letters A-Z and #; touching a letter highlights it and reports it (while moving, or on release when lazy).
package com.calvilia.common.uikit.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WaveSideBar extends View {
    public static final int POSITION_RIGHT = 0;
    public static final int POSITION_LEFT = 1;

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private static final String[] INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPosition = POSITION_RIGHT;
    private boolean mLazyRespond;
    private int mSelected = -1;
    private OnSelectIndexItemListener mListener;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF969696);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setPosition(int position) {
        mPosition = position;
        invalidate();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setLazyRespond(boolean lazyRespond) {
        mLazyRespond = lazyRespond;
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mPaint.getTextSize() * 1.6f) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    private float itemHeight() {
        return Math.min((getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEX.length,
                mPaint.getTextSize() * 1.6f);
    }

    private float top() {
        return (getHeight() - itemHeight() * INDEX.length) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight(), top = top(), w = mPaint.getTextSize() * 1.6f;
        float x = mPosition == POSITION_LEFT ? getPaddingLeft() + w / 2 : getWidth() - getPaddingRight() - w / 2;
        for (int i = 0; i < INDEX.length; i++) {
            mPaint.setTypeface(i == mSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float baseline = top + h * i + (h - mPaint.descent() - mPaint.ascent()) / 2;
            canvas.drawText(INDEX[i], x, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) ((event.getY() - top()) / itemHeight());
        index = Math.max(0, Math.min(INDEX.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != mSelected) {
                    mSelected = index;
                    invalidate();
                    if (!mLazyRespond && mListener != null) mListener.onSelectIndexItem(INDEX[index]);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mLazyRespond && mListener != null) mListener.onSelectIndexItem(INDEX[index]);
                mSelected = -1;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mSelected = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
