/*
 * Renders background choices, each row showing the bean's image resource plus a check icon that
 * follows its checked flag.
 */
package com.elremex.poetry.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elremex.poetry.R
import com.elremex.poetry.bean.BgChooseBean

class BgChooseAdapter(layoutId: Int, data: ArrayList<BgChooseBean>) :
    BaseQuickAdapter<BgChooseBean, BaseViewHolder>(layoutId, data) {


    override fun convert(holder: BaseViewHolder, item: BgChooseBean) {
        holder.getView<ImageView>(R.id.iv_image).setImageResource(item.imageRes)
        val ivCheck = holder.getView<ImageView>(R.id.iv_check)
        // Both branches set the icon so a recycled row never keeps the previous item's checked
        // state.
        if (item.checked){
            ivCheck.setImageResource(R.drawable.permisssions_ic_agree_checked)
        }else{
            ivCheck.setImageResource(R.drawable.permissions_ic_agree_normal)
        }
    }



}
