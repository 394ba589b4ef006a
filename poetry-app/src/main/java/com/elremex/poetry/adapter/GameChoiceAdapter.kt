/*
 * Binds the selectable word cells of the poetry game. Cells whose item is not shown are hidden,
 * and the background image is only toggled, never swapped. Clicks on shown cells go to one
 * optional listener.
 */
package com.elremex.poetry.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elremex.poetry.R
import com.elremex.poetry.bean.GameAnswerBean

class GameChoiceAdapter(layoutId: Int, data: MutableList<GameAnswerBean>) :
    PoetryBaseAdapter<GameAnswerBean>(layoutId, data) {

    fun interface OnGameItemClick {
        fun onItemClick(v: View, position: Int, bean: GameAnswerBean)
    }

    /**
     * Only one listener is kept, and setting another replaces it.
     */
    private var listen: OnGameItemClick? = null

    override fun convert(holder: BaseViewHolder, item: GameAnswerBean) {
        val tvWord = holder.getView<TextView>(R.id.item_tv_word)
        val ivBg = holder.getView<ImageView>(R.id.item_iv_bg)
        if (item.isShown) {
            holder.itemView.visibility = View.VISIBLE
        } else {
            holder.itemView.visibility = View.INVISIBLE
        }
        tvWord.text = item.word
        if (item.isShowBg) {
            ivBg.visibility = View.VISIBLE
        } else {
            ivBg.visibility = View.INVISIBLE
        }

        holder.itemView.setOnClickListener { v ->
                if (item.isShown) {
                    // layoutPosition is the holder's position at the last layout pass, so it can
                    // lag behind data changes not yet laid out.
                    listen?.onItemClick(v, holder.layoutPosition, item)
                }
            }

    }

    fun setOnGameItemClick(l: OnGameItemClick) {
        listen = l
    }

}
