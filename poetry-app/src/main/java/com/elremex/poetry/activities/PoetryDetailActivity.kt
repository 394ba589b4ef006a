/*
 * Shows one poem handed over as a serializable PoetryRow: its title, dynasty and author, its body,
 * and those of five extra sections that have text. Every one of these TextViews is collected in
 * texts, so applyFontSize reaches all of them. The size comes from a saved index into
 * BottomFontSheet's dp table and changes live from the sheet. The background comes from the saved
 * index and is redrawn whenever a BgChangedEvent arrives through EventBus, which is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.elremex.poetry.activities

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calvilia.common.base.BaseActivity
import com.calvilia.common.uikit.toolbar.XToolBarLayout
import com.calvilia.common.widget.utils.XStatusBarHelper
import com.calvilia.skin.xskinloader.SkinManager
import com.elremex.poetry.R
import com.elremex.poetry.bean.PoetryRow
import com.elremex.poetry.dialog.BottomFontSheet
import com.elremex.poetry.event.BgChangedEvent
import com.elremex.poetry.utils.SpUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 诗词详情: the poem in "poetry" with its other texts, in the saved font size and background.
 */
class PoetryDetailActivity : BaseActivity() {

    private var poetry: PoetryRow? = null

    /** Every text of the poem; the first (the title) is drawn 4 dp larger. */
    private val texts = arrayListOf<TextView>()

    override fun beforeOnCreate(savedInstanceState: Bundle?) {
        XStatusBarHelper.translucent(this)
        XStatusBarHelper.setStatusBarLightMode(this)
        // The safe cast yields null for a missing or wrong extra; every later read uses safe
        // calls, so the screen opens empty instead of crashing.
        poetry = intent.getSerializableExtra("poetry") as? PoetryRow
    }

    override fun getLayoutId(): Int = R.layout.activity_poetry_detail

    override fun onCreate() {
        EventBus.getDefault().register(this)
        val p = poetry
        findViewById<XToolBarLayout>(R.id.mToolBar).setTitle(p?.poetryName)
        // Added first so it is index 0, the one applyFontSize makes larger; the order of the adds
        // matters.
        texts.add(findViewById<TextView>(R.id.tv_title).apply { text = p?.poetryName })
        texts.add(findViewById<TextView>(R.id.tv_author).apply {
            // "唐" and "李白" give "唐 · 李白"; a missing or blank part is dropped, so no stray
            // separator is shown.
            text = listOfNotNull(p?.dynasty, p?.poetryPeople).filter { it.isNotBlank() }.joinToString(" · ")
        })
        texts.add(findViewById<TextView>(R.id.tv_content).apply {
            // The HTML version wins, plain content is second, and an empty string is used if
            // neither is present.
            text = Html.fromHtml(p?.content_html ?: p?.content ?: "")
        })
        // Only the texts the poem has get a heading and a paragraph.
        val layout = findViewById<LinearLayout>(R.id.ll_texts)
        listOf(
            "译文" to p?.translation, "注释" to p?.notes, "赏析" to p?.appreciation,
            "创作背景" to p?.createBackgroud, "作者简介" to p?.authorIntroduce
        ).forEach { (heading, body) ->
            if (!body.isNullOrBlank()) {
                // Each heading is bold and golden and is followed by its body; addText puts both
                // into texts.
                addText(layout, heading, R.color.poetry_text_color_golden).setTypeface(null, Typeface.BOLD)
                addText(layout, body, R.color.text_color)
            }
        }
        findViewById<TextView>(R.id.tv_font).setOnClickListener { showFontSheet() }
        // A saved index outside the table is clamped, e.g. -1 becomes 0 and a too-large value
        // becomes the last entry.
        val sizeIndex = SpUtils.getInstance(mActivity).getCurrentFontSize().coerceIn(0, BottomFontSheet.FONT_SIZE_DP_ARR.size - 1)
        // Runs after all addText calls, so the section texts get the size too.
        applyFontSize(BottomFontSheet.FONT_SIZE_DP_ARR[sizeIndex])
        applyBackground()
    }

    private fun addText(layout: LinearLayout, value: String, colorRes: Int): TextView {
        val tv = TextView(mActivity)
        tv.text = value
        tv.setTextColor(SkinManager.get().getColor(colorRes))
        // 12 dp turned into pixels, e.g. 36 px at density 3.
        tv.setPadding(0, (12 * resources.displayMetrics.density).toInt(), 0, 0)
        tv.setLineSpacing(0f, 1.3f)
        layout.addView(tv)
        texts.add(tv)
        return tv
    }

    private fun applyFontSize(dp: Int) {
        texts.forEachIndexed { i, tv ->
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (if (i == 0) dp + 4 else dp).toFloat())
        }
    }

    /**
     * Background 0 shows in any theme; the others only in day mode, so night mode falls back to 0, which at night is
     * the window's own background (the skin's).
     */
    private fun applyBackground() {
        val images = SpUtils.getImageResList()
        val night = SpUtils.getInstance(mActivity).isNightMode()
        var index = SpUtils.getInstance(mActivity).getBackgroundIndex()
        if (index !in images.indices) index = 0
        findViewById<View>(R.id.mRoot).setBackgroundResource(if (night) 0 else images[index])
    }

    private fun showFontSheet() {
        val sheet = BottomFontSheet()
        // The sheet hands over the dp value itself, not the index; the second argument is unused
        // here.
        sheet.setOnFontSizeChangedListener { dp, _ -> applyFontSize(dp) }
        // This screen redraws its background only when a BgChangedEvent arrives in onBgChanged.
        sheet.setOnItemClickListener { startActivity(Intent(mActivity, BgChooseActivity::class.java)) }
        sheet.show(supportFragmentManager, "font")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBgChanged(event: BgChangedEvent) {
        applyBackground()
    }

    override fun onDestroy() {
        // Unregistering before super keeps the finished activity from receiving further events.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
