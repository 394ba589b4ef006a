/*
 * Builds the default load-more footer for SmartRefreshLayout: a fresh ClassicsFooter on each call,
 * with drawable size 20, a transparent background, centered content and the texts set in App.
 */
package com.elremex.poetry

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator

object AppRefreshFooterCreator : DefaultRefreshFooterCreator {
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        val footer = ClassicsFooter(context)
        footer.setDrawableSize(20f)
        footer.setBackgroundColor(Color.TRANSPARENT)
        footer.setHorizontalGravity(Gravity.CENTER_HORIZONTAL)
        return footer
    }
}
