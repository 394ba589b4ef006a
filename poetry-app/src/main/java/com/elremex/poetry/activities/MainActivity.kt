package com.elremex.poetry.activities

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calvilia.common.base.BaseActivity
import com.calvilia.common.utils.utils.ApkUtils
import com.calvilia.common.widget.utils.XStatusBarHelper
import com.elremex.poetry.R
import com.elremex.poetry.dialog.ExitDialog
import com.elremex.poetry.fragment.GameFragment
import com.elremex.poetry.fragment.MyFragment
import com.elremex.poetry.fragment.PoetryFragment
import com.elremex.poetry.fragment.RecommendFragment
import com.elremex.poetry.search.SearchActivity

/**
 * 主页面: four tabs (推荐, 诗词, 挑战, 我的) over one container, a search entry, and the exit dialog
 * on back.
 */
class MainActivity : BaseActivity() {

    private val tabIds = intArrayOf(R.id.tab_recommend, R.id.tab_poetry, R.id.tab_game, R.id.tab_my)
    private lateinit var fragments: List<Fragment>
    private var currentTab = -1

    override fun beforeOnCreate(savedInstanceState: Bundle?) {
        XStatusBarHelper.translucent(this)
        XStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onCreate() {
        // Fragments kept by the manager after a re-creation are reused, found by their tag.
        fragments = listOf(RecommendFragment(), PoetryFragment(), GameFragment(), MyFragment())
            .mapIndexed { i, f -> supportFragmentManager.findFragmentByTag("tab$i") ?: f }
        tabIds.forEachIndexed { i, id -> findViewById<TextView>(id).setOnClickListener { selectTab(i) } }
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            startActivity(Intent(mActivity, SearchActivity::class.java))
        }
        selectTab(0)
    }

    /**
     * Shows the fragment of the tab, adding it on first use, and hides the one shown before.
     */
    private fun selectTab(index: Int) {
        if (index == currentTab) return
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, f -> if (i != index && f.isAdded) transaction.hide(f) }
        val fragment = fragments[index]
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.fl_container, fragment, "tab$index")
        transaction.commitAllowingStateLoss()
        tabIds.forEachIndexed { i, id -> findViewById<TextView>(id).isSelected = i == index }
        currentTab = index
    }

    override fun onBackPressed() {
        // Exit or stay; rating opens the market page.
        ExitDialog.Builder(mActivity)
            .setTitle("确定要退出吗？")
            .setOnRatingChangeListener { _, _, _ -> ApkUtils.toMarket(mActivity, packageName, null) }
            .setPositiveButton("退出") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .setNegativeButton("再看看") { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }
}
