/*
 * Lets the user pick a background image from a three-column grid, showing the saved choice as
 * checked and saving any new choice. initView reads the stored index once to build the list. After
 * that, the click listener keeps bgIndex and data in step, saves the index and posts a
 * BgChangedEvent so subscribers can refresh.
 */
package com.elremex.poetry.activities

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvilia.common.base.BaseActivity
import com.calvilia.common.uikit.toolbar.OnXToolBarBackClickListener
import com.calvilia.common.uikit.toolbar.XToolBarLayout
import com.calvilia.common.widget.utils.XStatusBarHelper
import com.elremex.poetry.R
import com.elremex.poetry.adapter.BgChooseAdapter
import com.elremex.poetry.bean.BgChooseBean
import com.elremex.poetry.event.BgChangedEvent
import com.elremex.poetry.utils.SpUtils
import org.greenrobot.eventbus.EventBus

/**
 * 背景设置页面
 */
class BgChooseActivity : BaseActivity() {
    override fun beforeOnCreate(savedInstanceState: Bundle?) {
        XStatusBarHelper.translucent(this)
        XStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_background_image
    }

    override fun onCreate() {
        initView()
    }

    /**
     * Position of the checked item in data; it must always match the one entry whose checked flag
     * is true.
     */
    var bgIndex = 0
    val data = ArrayList<BgChooseBean>()
    private fun initView() {
        val mToolBar = findViewById<XToolBarLayout>(R.id.mToolBar)
        mToolBar.setTitle("背景")
        mToolBar.setOnBackClickListener(object : OnXToolBarBackClickListener {
            override fun onBackClick(v: View?) {
                finish()
            }
        })
        bgIndex = SpUtils.getInstance(mActivity).getBackgroundIndex()
        // Each image resource becomes one item whose imageContent is its position as text, so with
        // a stored index of 2 only the third item starts checked.
        SpUtils.getImageResList().forEachIndexed { index, it ->
            if (bgIndex == index) {
                data.add(BgChooseBean(imageRes = it, checked = true, imageContent = index.toString()))
            } else {
                data.add(BgChooseBean(imageRes = it, checked = false, imageContent = index.toString()))
            }
        }
        val recyclerView = findViewById<RecyclerView>(R.id.mRecycler)
        recyclerView.layoutManager = GridLayoutManager(this.mActivity, 3, GridLayoutManager.VERTICAL, false)
        val adapter = BgChooseAdapter(R.layout.item_background_image, data)
        findViewById<RecyclerView>(R.id.mRecycler).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            if (bgIndex != position) {
                // The old item is cleared before bgIndex moves; otherwise two items would stay
                // checked.
                data[bgIndex].checked = false
                data[position].checked = true
                bgIndex = position
                SpUtils.getInstance(mActivity).setBackgroundIndex(position)
                adapter.notifyDataSetChanged()
                EventBus.getDefault().post(BgChangedEvent())
                // Only a non-zero choice made while night mode is on shows the hint that the image
                // takes effect after switching to the day theme.
                if (position != 0) {
                    if (SpUtils.getInstance(mActivity).isNightMode) {
                        toast("切换至日间主题后生效")
                    }
                }
            }
        }

    }
}
