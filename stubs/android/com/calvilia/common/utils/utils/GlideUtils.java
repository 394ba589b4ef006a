// Replacement of the maker's com.calvilia.common.utils.utils.GlideUtils (no registry serves it): hands on to Glide.
package com.calvilia.common.utils.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideUtils {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
