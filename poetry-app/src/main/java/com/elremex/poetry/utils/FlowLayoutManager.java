/*
 * Places every adapter item in a single pass. Auto-measure lets a wrap_content RecyclerView size
 * itself from the resulting layout. Each item is measured with its decorations and margins and is
 * wrapped to a new row when it would cross the right padding.
 */
package com.elremex.poetry.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out left to right and wraps them into a new row when the width is used up.
 * Each row starts startOffset px in; items are horizontalSpace px apart, rows verticalSpace px.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private final int startOffset;
    private final int horizontalSpace;
    private final int verticalSpace;

    public FlowLayoutManager(int startOffset, int horizontalSpace, int verticalSpace) {
        this.startOffset = startOffset;
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping the attached views first lets getViewForPosition reuse them, so a repeated
        // layout pass adds no duplicates.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft() + startOffset;
        int right = getWidth() - getPaddingRight();
        // rowHeight tracks the tallest item of the current row, so the next row starts below it.
        int x = left, y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            // Zero used space means each child is measured against the full width.
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // Checking x > left means the first item of a row is always placed, even when it is
            // wider than the row. Example: right 300, left 16, spacing 10, widths 120 then 170:
            // the first item spans 16–136, x becomes 146, and 146 + 170 > 300 wraps the second.
            if (x > left && x + w > right) {
                x = left;
                y += rowHeight + verticalSpace;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(view, x, y, x + w, y + h);
            // The spacing is added after each item, so it only separates items and never counts at
            // the row's end.
            x += w + horizontalSpace;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
