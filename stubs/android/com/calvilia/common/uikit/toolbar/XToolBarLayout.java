// Replacement of the maker's com.calvilia.common.uikit.toolbar.XToolBarLayout (no registry serves it): a title bar
// built in code, a back icon on the left and a title in android:textColor; its gravity places the title (centred, or
// after the icon).
// A back tap goes to the listener, or finishes the hosting Activity when none is set.
package com.calvilia.common.uikit.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class XToolBarLayout extends RelativeLayout {
    private final ImageView mBack;
    private final TextView mTitle;
    private OnXToolBarBackClickListener mListener;
    private int mGravity = Gravity.CENTER_HORIZONTAL;

    public XToolBarLayout(Context context) {
        this(context, null);
    }

    public XToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setGravity(Gravity.NO_GRAVITY); // children are placed by rules only
        float dp = getResources().getDisplayMetrics().density;
        int size = (int) (48 * dp), pad = (int) (12 * dp);
        mBack = new ImageView(context);
        mBack.setId(View.generateViewId());
        mBack.setPadding(pad, pad, pad, pad);
        mBack.setImageDrawable(backArrow(size - 2 * pad));
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        ColorStateList color = a.getColorStateList(0);
        a.recycle();
        mBack.setOnClickListener(v -> {
            if (mListener != null) mListener.onBackClick(v);
            else if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        });
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(CENTER_VERTICAL);
        addView(mBack, lp);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine();
        addView(mTitle);
        setTextColor(color != null ? color : ColorStateList.valueOf(0xFF333333));
        setTitleLayoutGravity(mGravity);
    }

    private static ShapeDrawable backArrow(int size) {
        Path path = new Path();
        path.moveTo(15, 4);
        path.lineTo(7, 12);
        path.lineTo(15, 20);
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 24, 24));
        arrow.getPaint().setStyle(Paint.Style.STROKE);
        arrow.getPaint().setStrokeWidth(2);
        arrow.setIntrinsicWidth(size);
        arrow.setIntrinsicHeight(size);
        return arrow;
    }

    /** The title's and the back arrow's colour (the skin loader sets it as android:textColor's value). */
    public void setTextColor(ColorStateList color) {
        mTitle.setTextColor(color);
        if (mBack.getDrawable() instanceof ShapeDrawable) ((ShapeDrawable) mBack.getDrawable()).getPaint().setColor(color.getDefaultColor());
        mBack.invalidate();
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnBackClickListener(OnXToolBarBackClickListener listener) {
        mListener = listener;
    }

    public void setBackIcon(int resId) {
        mBack.setImageResource(resId);
    }

    public void setBackIconVisibility(int visibility) {
        mBack.setVisibility(visibility);
    }

    /** Gravity.CENTER_HORIZONTAL centres the title; START/LEFT puts it right after the back icon. */
    public void setTitleLayoutGravity(int gravity) {
        mGravity = gravity;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        if ((Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK)
                == Gravity.CENTER_HORIZONTAL) {
            lp.addRule(CENTER_HORIZONTAL);
        } else {
            lp.addRule(RIGHT_OF, mBack.getId());
            lp.leftMargin = (int) (4 * getResources().getDisplayMetrics().density);
        }
        mTitle.setLayoutParams(lp);
    }

    @Override
    public void setGravity(int gravity) {
        if (mTitle != null) setTitleLayoutGravity(gravity);
    }

    @Override
    public int getGravity() {
        return mGravity;
    }
}
