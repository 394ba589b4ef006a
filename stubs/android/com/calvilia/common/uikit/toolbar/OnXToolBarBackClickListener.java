// Replacement of the maker's com.calvilia.common.uikit.toolbar.OnXToolBarBackClickListener (no registry serves it).
package com.calvilia.common.uikit.toolbar;

import android.view.View;

public interface OnXToolBarBackClickListener {
    void onBackClick(View v);
}
