/*
 * Generic base adapter that fixes the holder type to BaseViewHolder and adds no behavior.
 */
package com.elremex.poetry.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class PoetryBaseAdapter<T>(layoutId: Int, data: MutableList<T>) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutId, data) {



}
