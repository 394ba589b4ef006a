// Replacement of the maker's com.calvilia.common.widget.imageview.XImageView (no registry serves it): an ImageView
// whose icon can be tinted.
package com.calvilia.common.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class XImageView extends ImageView {
    public XImageView(Context context) {
        super(context);
    }

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tints the icon with the colour (SRC_ATOP), replacing any earlier tint. */
    public void setColorFilterOverride(int color) {
        setColorFilter(color);
    }
}
