/*
 * Shows each sub-category's name in a single TextView; unlike the category adapter it sets no
 * selection state, and it is open for subclassing.
 */
package com.elremex.poetry.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elremex.poetry.R
import com.elremex.poetry.bean.PoetrySubCategory

open class PoetrySubCategoryAdapter(layoutId: Int, data: MutableList<PoetrySubCategory>) :
    BaseQuickAdapter<PoetrySubCategory, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, item: PoetrySubCategory) {
        holder.getView<TextView>(R.id.item_title).text = item.name
    }
}
