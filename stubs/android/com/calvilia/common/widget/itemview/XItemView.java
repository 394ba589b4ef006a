// Replacement of the maker's com.calvilia.common.widget.itemview.XItemView (no registry serves it): a settings row,
// its title from android:text (in android:textColor) on the left and a grey sub text on the right.
package com.calvilia.common.widget.itemview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XItemView extends LinearLayout {
    private final TextView mTitle;
    private final TextView mSubText;

    public XItemView(Context context) {
        this(context, null);
    }

    public XItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor, android.R.attr.text});
        mTitle = new TextView(context);
        mTitle.setText(a.getText(1));
        ColorStateList color = a.getColorStateList(0);
        a.recycle();
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitle.setTextColor(color != null ? color : ColorStateList.valueOf(0xFF333333));
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSubText = new TextView(context);
        mSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mSubText.setTextColor(0xFF999999);
        addView(mSubText);
    }

    /** The title's colour (the skin loader sets it as android:textColor's value). */
    public void setTextColor(ColorStateList color) {
        mTitle.setTextColor(color);
    }

    public String getSubText() {
        return mSubText.getText().toString();
    }

    public void setSubText(String subText) {
        mSubText.setText(subText);
    }
}
