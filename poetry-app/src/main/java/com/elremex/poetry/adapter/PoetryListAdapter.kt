/*
 * Fills each poem row with the bean's poetryName, poetryPeople and content, written into the
 * title, author and content text views.
 */
package com.elremex.poetry.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elremex.poetry.R
import com.elremex.poetry.bean.PoetryRow

class PoetryListAdapter(layoutId: Int, data: MutableList<PoetryRow>) :
    BaseQuickAdapter<PoetryRow, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, item: PoetryRow) {
        holder.setText(R.id.tv_title,item.poetryName)
        holder.setText(R.id.tv_author,item.poetryPeople)
        holder.setText(R.id.tv_content,item.content)
    }
}
