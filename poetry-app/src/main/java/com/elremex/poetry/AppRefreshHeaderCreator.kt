/*
 * Builds the default pull-down header for SmartRefreshLayout: a ClassicsHeader with a transparent
 * background, centered content, no last-update time and a gray dots drawable as its progress
 * indicator.
 */
package com.elremex.poetry

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.Gravity
import com.calvilia.common.uikit.dialog.ProgressColorDotsDrawable
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator

object AppRefreshHeaderCreator : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        // Sets the primary colors on the passed layout, so every layout that uses this factory
        // gets them.
        layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white)
        val header = ClassicsHeader(context)
        // The first child may be absent, hence the safe call.
        header.getChildAt(0)?.setBackgroundColor(Color.TRANSPARENT)
        header.setBackgroundColor(Color.TRANSPARENT)
        header.setHorizontalGravity(Gravity.CENTER_HORIZONTAL)
        header.setEnableLastTime(false)
        val drawable = ProgressColorDotsDrawable(context)
        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
        header.setDrawableProgressSize(30f)
        header.setProgressDrawable(drawable)
        return header
    }
}
