// Replacement of the maker's com.calvilia.common.widget.roundview.XRoundButton (no registry serves it): the same
// rounded button as XCardButton.
package com.calvilia.common.widget.roundview;

import android.content.Context;
import android.util.AttributeSet;

import com.calvilia.common.widget.cardview.XCardButton;

public class XRoundButton extends XCardButton {
    public XRoundButton(Context context) {
        super(context);
    }

    public XRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
