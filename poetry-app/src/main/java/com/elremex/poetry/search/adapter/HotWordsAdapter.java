/*
 * Binds each hot word to a grid cell that shows the word and its 1-based rank. The number is
 * coloured by rank: distinct colours for the first three ranks and grey for every later one.
 */
package com.elremex.poetry.search.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elremex.poetry.R;
import com.elremex.poetry.search.bean.HotWordsBean;

import java.util.List;

public class HotWordsAdapter extends BaseQuickAdapter<HotWordsBean.Data, BaseViewHolder> {
    public HotWordsAdapter(int layoutResId, @Nullable List<HotWordsBean.Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotWordsBean.Data item) {
        // The rank comes from the item's place in the adapter data. For example, index 0 prints
        // "1" in the first colour, and index 3 prints "4" in grey.
        int position = getItemPosition(item);
        helper.setText(R.id.item_hot_tv, item.getHotWord());
        helper.setText(R.id.item_hot_num, (position + 1) + "");
        // The word colour is set on every bind, and only the number colour changes with rank.
        helper.setTextColor(R.id.item_hot_tv, Color.parseColor("#555664"));
        if (position == 0) {
            helper.setTextColor(R.id.item_hot_num, Color.parseColor("#C80001"));
        } else if (position == 1) {
            helper.setTextColor(R.id.item_hot_num, Color.parseColor("#F4751C"));
        } else if (position == 2) {
            helper.setTextColor(R.id.item_hot_num, Color.parseColor("#F4B20C"));
        } else {
            helper.setTextColor(R.id.item_hot_num, Color.parseColor("#CDCED3"));
        }
    }
}
