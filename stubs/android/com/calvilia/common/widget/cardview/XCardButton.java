// Replacement of the maker's com.calvilia.common.widget.cardview.XCardButton (no registry serves it): a TextView with
// centred text on a rounded solid background (the colour of android:background when that is a colour).
package com.calvilia.common.widget.cardview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class XCardButton extends TextView {
    public XCardButton(Context context) {
        this(context, null);
    }

    public XCardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        Drawable background = getBackground();
        if (background == null || background instanceof ColorDrawable) {
            GradientDrawable rounded = new GradientDrawable();
            rounded.setColor(background == null ? 0xFFB5533C : ((ColorDrawable) background).getColor());
            rounded.setCornerRadius(22 * getResources().getDisplayMetrics().density);
            setBackground(rounded);
        }
    }
}
