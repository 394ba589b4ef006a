/*
 * Robolectric journey tests that drive the poetry screens against the local server started by
 * AppTestBase. They cover today's poem, the category tabs, a tag's poem list, the poem detail with
 * font and background choice, search, and the "mine" tab with the day/night skin. Each test
 * fetches its expected data by posting to the same server endpoints the screens use, through rows,
 * isCollect and the recommend call. It then waits with idleUntil for the views to show the same
 * data, because answers arrive on network threads. Error paths run inside offline, which sends
 * requests to a port nothing listens on so that they fail with the network-error toast.
 */
package com.elremex.poetry

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvilia.common.uikit.indexbar.WaveSideBar
import com.calvilia.skin.xskinloader.SkinManager
import com.calvilia.skin.xskinloader.ext.SkinSave
import com.elremex.poetry.activities.*
import com.elremex.poetry.bean.Poetry
import com.elremex.poetry.bean.PoetryRow
import com.elremex.poetry.event.RefreshDataEvent
import com.elremex.poetry.search.SearchActivity
import com.elremex.poetry.search.SearchResultActivity
import com.elremex.poetry.settings.SettingsActivity
import com.elremex.poetry.user.LoginActivity
import com.elremex.poetry.utils.JsonUtils
import com.elremex.poetry.utils.SpUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Calendar

class PoetryTest : AppTestBase() {
    private fun RecyclerView.item(i: Int): View {
        // A row has no view holder until it is laid out. The loop scrolls to the row only while
        // the holder is missing and advances the clock 50 ms per try, until idleUntil's timeout
        // fails the test.
        idleUntil { findViewHolderForAdapterPosition(i) ?: scrollToPosition(i); clock(50); findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun RecyclerView.names(id: Int = R.id.item_title) =
        (0 until adapter!!.itemCount).map { item(it).findViewById<TextView>(id).text.toString() }

    /**
     * Takes the next started Intent off Robolectric's queue, so the next call sees the following
     * one. It then asserts that the Intent targets cls.
     */
    private fun opened(cls: Class<*>): Intent = nextScreen()!!.also { assertEquals(cls.name, it.component!!.className) }

    private fun rows(vararg p: Pair<String, String>): List<PoetryRow> =
        JsonUtils.fromJson(post("TPoetryInfoC/list", *p), Poetry::class.java).data!!.rows!!

    /**
     * Each call starts a new MainActivity, taps the tab, and waits until the fragment under that
     * tag has a view. Fragments from earlier calls are therefore never reused.
     */
    private fun tab(id: Int, tag: String): Fragment = start(MainActivity::class.java).run {
        findViewById<View>(id).performClick(); idleUntil { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        supportFragmentManager.findFragmentByTag(tag)!!
    }

    private fun isCollect(id: String) = JSONObject(post("ArticleCollectC/isCollect", "articleContentId" to id,
        "token" to SpUtils.getInstance(app).token!!)).getString("data")

    /**
     * PorterDuffColorFilter compares by colour and mode, so this can be matched against the
     * ImageView's current colorFilter.
     */
    private fun tint(color: Int) = PorterDuffColorFilter(app.getColor(color), PorterDuff.Mode.SRC_ATOP)

    /** J6: today's date and the server's poem; detail, double tap → reward ad, login-first collect, collect toggle, share; refresh follows a change made elsewhere; leaving before the answer. */
    @Test
    fun j6_todaysPoem() {
        // The first recommended poem is the one the recommend tab must show.
        val poem = JsonUtils.fromJsonList(post("TPoetryInfoC/recommend"), PoetryRow::class.java).data!![0]
        var v = tab(R.id.tab_recommend, "tab0").requireView()
        val title = v.findViewById<TextView>(R.id.tv_details_title)
        idleUntil { title.text.isNotEmpty() }
        val c = Calendar.getInstance()
        // The month shows as an English abbreviation indexed by Calendar.MONTH, so index 2 gives
        // "Mar". The day and year are shown as plain numbers.
        val months = "Jan Feb Mar Apr May Jun Jul Aug Sep Oct Nov Dec".split(" ")
        assertEquals(listOf("${c[Calendar.DAY_OF_MONTH]}", months[c[Calendar.MONTH]], "${c[Calendar.YEAR]}"),
            listOf(R.id.tv_day, R.id.tv_month, R.id.tv_year).map { v.findViewById<TextView>(it).text.toString() })
        assertEquals(poem.poetryName, title.text.toString())
        assertEquals(poem.poetryPeople, v.findViewById<TextView>(R.id.tv_details_auther).text.toString())
        assertEquals(Html.fromHtml(poem.content_html).toString(), v.findViewById<TextView>(R.id.tv_content).text.toString())
        title.performClick()
        assertEquals(poem, opened(PoetryDetailActivity::class.java).getSerializableExtra("poetry"))
        // No user is saved yet, so collecting opens LoginActivity with type 1 instead of calling
        // the server.
        v.findViewById<View>(R.id.ll_collection).performClick()
        assertEquals(1, opened(LoginActivity::class.java).getIntExtra("type", 0))
        v.findViewById<View>(R.id.ll_share).performClick()
        // Share goes through a chooser Intent, and the real ACTION_SEND intent sits in its
        // EXTRA_INTENT.
        val send = nextScreen()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(poem.content!!))
        val content = v.findViewById<TextView>(R.id.tv_content)
        content.performClick()
        // After a single tap the detail opens only once the clock has moved on. The double tap
        // below, with ads turned on, shows the reward-video dialog and opens no screen.
        clock(400)
        assertEquals(poem, opened(PoetryDetailActivity::class.java).getSerializableExtra("poetry"))
        server.setAdShow(true)
        content.performClick(); content.performClick()
        idleUntil { dialog()?.isShowing == true }
        assertTrue(texts(dialog()!!.window!!.decorView).joinToString().contains("reward video"))
        assertNull(nextScreen())

        // Registers a random phone number and saves the user, so collecting now reaches the server
        // with a token.
        login()
        v.findViewById<View>(R.id.ll_collection).performClick()
        idleUntil { toast() == "收藏成功" }
        assertEquals("1", isCollect(poem.idPoetryInfo!!))
        assertTrue(post("ArticleCollectC/myList", "token" to SpUtils.getInstance(app).token!!).contains(poem.poetryName!!))
        // A new MainActivity must read the collected state from the server and tint the icon
        // golden.
        v = tab(R.id.tab_recommend, "tab0").requireView()
        idleUntil { v.findViewById<ImageView>(R.id.mIvCollect).colorFilter == tint(R.color.poetry_text_color_golden) }
        v.findViewById<View>(R.id.ll_collection).performClick()
        idleUntil { toast() == "已取消收藏" }
        assertEquals(tint(R.color.poetry_light_gray_text_color), v.findViewById<ImageView>(R.id.mIvCollect).colorFilter)
        assertEquals("0", isCollect(poem.idPoetryInfo!!))
        // The state is changed on the server behind the screen's back. Only the RefreshDataEvent
        // makes the screen fetch it again and retint, first golden and then gray.
        for ((path, color) in listOf("collect" to R.color.poetry_text_color_golden, "uncollect" to R.color.poetry_light_gray_text_color)) {
            post("ArticleCollectC/$path", "articleContentId" to poem.idPoetryInfo!!, "token" to SpUtils.getInstance(app).token!!)
            EventBus.getDefault().post(RefreshDataEvent())
            idleUntil { v.findViewById<ImageView>(R.id.mIvCollect).colorFilter == tint(color) }
        }
        v.findViewById<View>(R.id.ll_collection).performClick()
        idleUntil { toast() == "收藏成功" }
        // the screen is left before the server's poem arrives
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        idleNetwork()
    }

    /** J7: categories and tags from the server, pinyin order and side bar for 类型/作者, cache, tag → list; network error toasted. */
    @Test
    fun j7_categories() {
        val f = tab(R.id.tab_poetry, "tab1").requireView()
        val tabs = f.findViewById<RecyclerView>(R.id.mTabRecycler)
        val content = f.findViewById<RecyclerView>(R.id.mContentRecycler)
        val bar = f.findViewById<WaveSideBar>(R.id.mWaveSlideBar)
        // The first tab loads on its own, without a tap.
        idleUntil { content.adapter!!.itemCount > 0 }
        assertEquals(listOf("类型", "作者", "朝代", "体裁"), tabs.names())
        assertTrue(tabs.item(0).isSelected)
        val types = listOf("爱国", "边塞", "亲情", "抒怀", "思乡", "送别", "相思", "写景", "哲理")
        // The nine types come back from the screen in this exact order, which is also the order of
        // their pinyin.
        assertEquals(types, content.names())
        assertEquals(View.VISIBLE, bar.visibility)

        tabs.item(1).performClick()
        // The author tab holds 16 entries, and only the first seven are checked by name.
        idleUntil { content.adapter!!.itemCount == 16 }
        val authors = content.names()
        assertEquals(listOf("白居易", "杜甫", "李白", "李清照", "柳宗元", "陆游", "孟浩然"), authors.take(7))
        content.scrollToPosition(0)
        val h = minOf(bar.height / 27f, 12 * app.resources.displayMetrics.scaledDensity * 1.6f)
        // Finds the centre of side-bar row 12 out of 27. The row height h is the bar height
        // divided by 27, capped at 12 sp times 1.6, and the rows are centred vertically. For
        // example, a 270 px bar gives h = 10, so y = 0 + 10 × 12.5 = 125. Touching there must
        // scroll the list until position 6 is the first visible row.
        val y = (bar.height - h * 27) / 2 + h * 12.5f
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, y, 0))
        idleUntil { clock(50); (content.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 6 }

        tabs.item(2).performClick()
        // The dynasty tab has two entries and hides the side bar.
        idleUntil { content.adapter!!.itemCount == 2 }
        assertEquals(listOf("唐", "宋"), content.names())
        assertEquals(View.GONE, bar.visibility)
        tabs.item(0).performClick()
        // Asserted without any wait, so the types must come from data the fragment already holds,
        // not from a new request.
        assertEquals(9, content.adapter!!.itemCount)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(types, content.names())
        content.item(7).performClick()
        val list = opened(PoetryListActivity::class.java)
        // The eighth type carries tag id "103" into PoetryListActivity.
        assertEquals("写景" to "103", list.getStringExtra("title") to list.getStringExtra("type"))
        offline {
            // A fresh fragment that cannot reach the server must show the network-error toast.
            tab(R.id.tab_poetry, "tab1")
            idleUntil { toast() == "网络请求失败" }
        }
    }

    /** J8: a tag's poems page by page to the total (a failed page is asked again), refresh, detail, and the empty and network-error toasts. */
    @Test
    fun j8_poemList() {
        // Takes the first tag the server lists for type 3, which is opened here with the title 唐.
        val tang = JSONObject(post("TPoetryTagInfoC/list", "type" to "3")).getJSONArray("data").getJSONObject(0)
        val a = start(PoetryListActivity::class.java, bundleOf("type" to tang.getString("idPoetryTag"), "title" to "唐"))
        val list = a.findViewById<RecyclerView>(R.id.mRecycler)
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.mSwipeRefresh)
        // The first page shows 10 rows.
        idleUntil { list.adapter!!.itemCount == 10 }
        offline {
            refresh.autoLoadMore()
            idleUntil { clock(50); toast() == "网络请求失败" }
        }
        // After the failed load-more, retrying must reach 14 rows. The failed second page is asked
        // for again rather than skipped, and the tag holds 14 poems in total.
        idleUntil { clock(50); refresh.autoLoadMore(); list.adapter!!.itemCount == 14 }
        assertEquals(rows("idPoetryTagInfo" to tang.getString("idPoetryTag"), "pageNum" to "2").map { it.poetryName }, list.names(R.id.tv_title).drop(10))
        // After the last page, the footer shows the end-of-list text.
        assertTrue(texts(refresh).contains("茶喝完了~"))
        // A refresh drops the list back to the first page of 10.
        refresh.autoRefresh()
        idleUntil { clock(50); list.adapter!!.itemCount == 10 }
        // a tap on a row while a pull's answer is on its way
        (SmartRefreshLayout::class.java.getDeclaredField("mOnMultiListener").apply { isAccessible = true }.get(refresh) as OnRefreshListener).onRefresh(refresh)
        list.getChildAt(0).performClick()
        assertNull(nextScreen())
        idleUntil { clock(50); list.adapter!!.itemCount == 10 }
        val first = rows("idPoetryTagInfo" to tang.getString("idPoetryTag"))[0]
        assertEquals(first.poetryName, list.names(R.id.tv_title)[0])
        list.item(0).performClick()
        assertEquals(first, opened(PoetryDetailActivity::class.java).getSerializableExtra("poetry"))

        // Tag "0" has no poems, so the screen shows the empty toast.
        start(PoetryListActivity::class.java, bundleOf("type" to "0", "title" to "无名"))
        idleUntil { toast() == "暂无数据" }
        offline {
            start(PoetryListActivity::class.java, bundleOf("type" to "101", "title" to "思乡"))
            idleUntil { toast() == "网络请求失败" }
        }
    }

    /**
     * Compares drawables by their top-left pixel, which works only for bitmap backgrounds.
     */
    private fun Drawable.pixel() = (this as BitmapDrawable).bitmap.getPixel(0, 0)
    private fun View.bg() = background.pixel()
    /**
     * The expected pixel for background index i, taken from the same list SpUtils offers.
     */
    private fun bg(i: Int) = app.getDrawable(SpUtils.getImageResList()[i])!!.pixel()

    /**
     * Lists which of the six grid cells show the checked icon. The assertions expect exactly one.
     */
    private fun checked(grid: RecyclerView) = (0 until 6).filter {
        shadowOf(grid.item(it).findViewById<ImageView>(R.id.iv_check).drawable).createdFromResId == R.drawable.permisssions_ic_agree_checked
    }

    /** J9: the poem's texts, font sizes saved and applied, background chosen in BgChooseActivity. */
    @Test
    fun j9_poemDetail() {
        // The first poem of tag 101 serves as the detail's content.
        val poem = rows("idPoetryTagInfo" to "101")[0]
        val d = start(PoetryDetailActivity::class.java, bundleOf("idPoetryInfo" to poem.idPoetryInfo, "poetry" to poem))
        val all = texts(d.findViewById(R.id.ll_texts))
        // Expects the texts in this order: title, "dynasty · author", content, then the
        // translation, notes and author introduction, each after its heading.
        assertEquals(listOf(poem.poetryName, "${poem.dynasty} · ${poem.poetryPeople}", Html.fromHtml(poem.content_html).toString(),
            "译文", poem.translation, "注释", poem.notes, "作者简介", poem.authorIntroduce), all)
        val content = d.findViewById<TextView>(R.id.tv_content)
        val dp = app.resources.displayMetrics.density
        // The content starts at 18 dp. The big and small buttons switch it to 20 and 16 dp, and
        // the title always stays 4 dp larger.
        assertEquals(18 * dp, content.textSize, 0.1f)
        d.findViewById<View>(R.id.tv_font).performClick()
        idleUntil { dialog()?.isShowing == true }
        for ((id, size) in listOf(R.id.tv_big_size to 20, R.id.tv_small_size to 16)) {
            dialog()!!.findViewById<View>(id).performClick()
            assertEquals(size * dp, content.textSize, 0.1f)
            assertEquals((size + 4) * dp, d.findViewById<TextView>(R.id.tv_title).textSize, 0.1f)
        }
        dialog()!!.findViewById<View>(R.id.rl_font_layout).performClick()
        opened(BgChooseActivity::class.java)

        val grid = start(BgChooseActivity::class.java).findViewById<RecyclerView>(R.id.mRecycler)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        // With no saved index, cell 0 is checked.
        assertEquals(listOf(0), checked(grid))
        grid.item(2).performClick()
        assertEquals(listOf(2), checked(grid))
        // A new BgChooseActivity reads the saved index, which is 2.
        assertEquals(listOf(2), checked(start(BgChooseActivity::class.java).findViewById(R.id.mRecycler)))
        // The detail that is already open takes the new background without restarting.
        assertEquals(bg(2), d.findViewById<View>(R.id.mRoot).bg())
        // The small size chosen above is saved, so a new detail starts at 16 dp.
        assertEquals(16 * dp, start(PoetryDetailActivity::class.java, bundleOf("poetry" to poem)).findViewById<TextView>(R.id.tv_content).textSize, 0.1f)

        SpUtils.getInstance(app).setNightMode(true)
        // In night mode, choosing a background is refused with a toast, and the open detail shows
        // no background image.
        grid.item(3).performClick()
        assertEquals("切换至日间主题后生效", toast())
        assertNull(d.findViewById<View>(R.id.mRoot).background)
    }

    /** J10: hot words ranked and coloured, empty search refused, results by author or content with paging (again after a last page, a failed page asked again). */
    @Test
    fun j10_search() {
        val hot = JSONObject(post("SearchHotWordC/list")).getJSONArray("data")
        val s = start(SearchActivity::class.java)
        val words = s.findViewById<RecyclerView>(R.id.search_recyclerview)
        idleUntil { words.adapter!!.itemCount == hot.length() }
        // The hot words keep the server's order.
        assertEquals((0 until hot.length()).map { hot.getJSONObject(it).getString("hotWord") }, words.names(R.id.item_hot_tv))
        assertEquals(listOf("#C80001", "#F4751C", "#F4B20C", "#CDCED3").map(Color::parseColor),
            (0..3).map { words.item(it).findViewById<TextView>(R.id.item_hot_num).currentTextColor })
        s.findViewById<View>(R.id.search_tv).performClick()
        // An empty box shows a toast and opens nothing.
        assertEquals("搜索内容不能为空", toast())
        assertNull(nextScreen())
        words.item(1).performClick()
        assertEquals(hot.getJSONObject(1).getString("hotWord"), opened(SearchResultActivity::class.java).getStringExtra("content"))
        s.findViewById<EditText>(R.id.search_content).setText(" 山 ")
        s.findViewById<View>(R.id.search_tv).performClick()
        // The typed text is trimmed before it is passed on, so " 山 " becomes "山".
        assertEquals("山", opened(SearchResultActivity::class.java).getStringExtra("content"))

        // The search "。" with type 1 matches enough poems for two full pages of 10.
        val r = start(SearchResultActivity::class.java, bundleOf("content" to "。", "type" to 1))
        val list = r.findViewById<RecyclerView>(R.id.result_recycler)
        val more = r.findViewById<SmartRefreshLayout>(R.id.mSmartSwipeRefresh)
        idleUntil { list.adapter!!.itemCount == 10 }
        more.autoLoadMore()
        idleUntil { clock(50); list.adapter!!.itemCount == 20 }
        val et = r.findViewById<EditText>(R.id.search_et)
        et.setText("李白")
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A new search replaces the list with the server's two poems by 李白 instead of appending to
        // it.
        idleUntil { list.adapter!!.itemCount == 2 }
        assertEquals(rows("poetryPeople" to "李白").map { it.poetryName }, list.names(R.id.tv_title))
        list.item(1).performClick()
        assertEquals("李白", (opened(PoetryDetailActivity::class.java).getSerializableExtra("poetry") as PoetryRow).poetryPeople)
        clock(1000) // lets the refresh layout end the last load-more (it waits up to 300 ms), as a user's pace does
        et.setText("。")
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Searching "。" again after a last page must show the first page of 10.
        idleUntil { list.adapter!!.itemCount == 10 }
        clock(1000)
        offline {
            more.autoLoadMore()
            idleUntil { clock(50); toast() == "网络请求失败" }
        }
        // As in the poem list, the page that failed offline is asked for again until 20 rows show.
        // Those extra rows must match the server's second page.
        idleUntil { clock(50); more.autoLoadMore(); list.adapter!!.itemCount == 20 }
        assertEquals(rows("content" to "。", "pageNum" to "2").map { it.poetryName }, list.names(R.id.tv_title).drop(10))
    }

    /** J14: collections listed and refreshed on collect and when emptied, detail, night skin copied once and back to day, rate, settings. */
    @Test
    fun j14_mine() {
        // The mine tab lists collections only for a logged-in user.
        val token = login().token!!
        val today = JsonUtils.fromJsonList(post("TPoetryInfoC/recommend"), PoetryRow::class.java).data!![0]
        // Picks a poem of tag 104 that is not today's, so the two collections are distinct.
        val other = rows("idPoetryTagInfo" to "104").first { it.idPoetryInfo != today.idPoetryInfo }
        post("ArticleCollectC/collect", "articleContentId" to other.idPoetryInfo!!, "token" to token)
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.tab_my).performClick()
        idleUntil { main.supportFragmentManager.findFragmentByTag("tab3")?.view != null }
        val v = main.supportFragmentManager.findFragmentByTag("tab3")!!.requireView()
        val list = v.findViewById<RecyclerView>(R.id.mBottomRecycler)
        idleUntil { list.adapter!!.itemCount == 1 }
        val recommend = main.supportFragmentManager.findFragmentByTag("tab0")!!.requireView()
        idleUntil { recommend.findViewById<TextView>(R.id.tv_details_title).text.isNotEmpty() }
        recommend.findViewById<View>(R.id.ll_collection).performClick()
        // Collecting today's poem on the recommend tab refreshes the mine list to two entries,
        // with today's poem listed before the one collected earlier.
        idleUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf(today.poetryName, other.poetryName), list.names(R.id.tv_title))
        list.item(1).performClick()
        assertEquals(other, opened(PoetryDetailActivity::class.java).getSerializableExtra("poetry"))
        listOf(today, other).forEach { post("ArticleCollectC/uncollect", "articleContentId" to it.idPoetryInfo!!, "token" to token) }
        EventBus.getDefault().post(RefreshDataEvent())
        // Both are removed on the server, and only the RefreshDataEvent empties the list.
        idleUntil { list.adapter!!.itemCount == 0 }

        val dayNight = v.findViewById<TextView>(R.id.tv_day_night)
        val skin = File(app.filesDir, "skin/night.skin")
        val day = SkinManager.get().getColor(R.color.text_color)
        assertEquals("夜间", dayNight.text.toString())
        // Toggles four times. The label, the skin's text colour and the panel background must all
        // follow each state.
        for ((i, night) in listOf(true, false, true, false).withIndex()) {
            dayNight.performClick()
            assertEquals(if (night) "日间" else "夜间", dayNight.text.toString())
            assertEquals(night, SkinManager.get().getColor(R.color.text_color) != day)
            assertEquals(if (night) 0xFF1E1E22.toInt() else Color.WHITE, ((dayNight.parent as View).background as ColorDrawable).color)
            // After the first switch to night, the skin file's time is set to 1000. The check
            // after the loop shows that the second night switch reused the file instead of copying
            // it again.
            if (i == 0) skin.setLastModified(1000)
        }
        assertEquals(1000, skin.lastModified())
        v.findViewById<View>(R.id.tv_love).performClick()
        // The rate entry opens the store page for this app's own package.
        assertEquals("market://details?id=${app.packageName}", nextScreen()!!.dataString)
        v.findViewById<View>(R.id.tv_setting).performClick()
        opened(SettingsActivity::class.java)
    }

    /** J14: with the night skin saved, a new start opens dark: window, toolbar, rows, custom views, detail and font sheet. */
    @Test
    fun j14_nightSkinOnNewScreensAfterRestart() {
        tab(R.id.tab_my, "tab3").requireView().findViewById<View>(R.id.tv_day_night).performClick()
        // Switches to night, resets the skin manager and lets SkinSave read the saved skin again,
        // as a restart would.
        SkinManager.get().restoreDefaultTheme()
        SkinSave.getInstance(app).initSkin()
        val light = 0xFFDDDDDD.toInt()
        val s = start(SettingsActivity::class.java)
        // The new screens must open dark without any toggle: window, toolbar and row text.
        assertEquals(0xFF121214.toInt(), (s.window.decorView.background as ColorDrawable).color)
        val bar = s.findViewById<ViewGroup>(R.id.mToolBar)
        assertEquals(0xFF1E1E22.toInt(), (bar.background as ColorDrawable).color)
        assertEquals(light, (bar.getChildAt(1) as TextView).currentTextColor)
        assertEquals(light, (s.findViewById<ViewGroup>(R.id.mPrivacy).getChildAt(0) as TextView).currentTextColor)

        val d = start(PoetryDetailActivity::class.java, bundleOf("poetry" to rows("idPoetryTagInfo" to "101")[0]))
        // In night mode the detail has no background image, and its texts use the light colour.
        assertNull(d.findViewById<View>(R.id.mRoot).background)
        val all = d.findViewById<ViewGroup>(R.id.ll_texts)
        assertEquals(listOf(light, light), listOf(d.findViewById<TextView>(R.id.tv_content), all.getChildAt(all.childCount - 1) as TextView)
            .map { it.currentTextColor })
        d.findViewById<View>(R.id.tv_font).performClick()
        idleUntil { dialog()?.isShowing == true }
        assertEquals(light, dialog()!!.findViewById<TextView>(R.id.tv_bg_style).currentTextColor)
        // The small and middle size labels in the font sheet get two different skin colours.
        assertEquals(listOf(0xFFDADADA.toInt(), 0xFFB5452F.toInt()), listOf(R.id.tv_small_size, R.id.tv_middle_size)
            .map { dialog()!!.findViewById<TextView>(it).currentTextColor })
    }
}
