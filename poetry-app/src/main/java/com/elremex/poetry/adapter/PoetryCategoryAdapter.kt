/*
 * Shows each poetry category's name in a TextView whose selected state follows the bean's
 * isSelected flag; the class is open so it can be subclassed.
 */
package com.elremex.poetry.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elremex.poetry.R
import com.elremex.poetry.bean.PoetryCategory

open class PoetryCategoryAdapter(layoutId: Int, data: MutableList<PoetryCategory>) :
    BaseQuickAdapter<PoetryCategory, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, item: PoetryCategory) {
        val itemTitle = holder.getView<TextView>(R.id.item_title)
        itemTitle.isSelected = item.isSelected
        itemTitle.text = item.name
    }
}
