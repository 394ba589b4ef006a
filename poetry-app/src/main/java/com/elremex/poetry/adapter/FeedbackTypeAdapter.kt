/*
 * Shows each feedback type's name and mirrors its isSelected flag onto the TextView's selected
 * state.
 */
package com.elremex.poetry.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elremex.poetry.R
import com.elremex.poetry.bean.FeedbackType

class FeedbackTypeAdapter(layoutId: Int, data: MutableList<FeedbackType>) :
    BaseQuickAdapter<FeedbackType, BaseViewHolder>(layoutId, data) {


    override fun convert(holder: BaseViewHolder, item: FeedbackType) {
        val typeName = holder.getView<TextView>(R.id.item_name)
        typeName.text = item.name
        // Assigned on every bind so a recycled view drops the previous item's selection.
        typeName.isSelected = item.isSelected
    }
}
