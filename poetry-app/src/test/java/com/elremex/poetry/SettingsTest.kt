/*
 * Robolectric tests of the settings screen and the screens it reaches: the login button, account
 * deletion against the server, each row's target, cache size display and clearing, the contact
 * dialog, the ad switch and the web pages chosen by RouterUtils. Each test drives views with
 * clicks or touch events, then checks what the app recorded: SpUtils login state, SPHelper's ad
 * flag, the next started intent, toasts and dialogs. Steps that wait on the network use idleUntil.
 * An offline block makes an action fail first, so the failing and succeeding outcomes are both
 * checked on one activity.
 */
package com.elremex.poetry

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.calvilia.common.uikit.toolbar.XToolBarLayout
import com.calvilia.common.utils.utils.SPHelper
import com.calvilia.common.widget.itemview.XItemView
import com.elremex.poetry.activities.CollectPoetryActivity
import com.elremex.poetry.activities.WebActivity
import com.elremex.poetry.settings.AboutUsActivity
import com.elremex.poetry.settings.FeedBackActivity
import com.elremex.poetry.settings.ServiceAdActivity
import com.elremex.poetry.settings.SettingsActivity
import com.elremex.poetry.user.LoginActivity
import com.elremex.poetry.utils.RouterPath
import com.elremex.poetry.utils.RouterUtils
import com.elremex.poetry.utils.SpUtils
import com.suke.widget.SwitchButton
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class SettingsTest : AppTestBase() {
    private fun settings() = start(SettingsActivity::class.java)

    /**
     * Reads the login button's label; single() fails the test unless the button yields exactly one
     * text.
     */
    private fun SettingsActivity.button() = texts(findViewById(R.id.mBtnLogin)).single()

    /**
     * Routes a path the way the app does, then builds WebActivity from the intent that routing
     * started. The returned pair is what a user sees: the toolbar title and the address the
     * WebView last loaded. nextScreen()!! throws if routing started nothing.
     */
    private fun web(path: String, bundle: Bundle? = null): Pair<String, String> {
        RouterUtils.navigationWeb(app, path, bundle)
        val w = Robolectric.buildActivity(WebActivity::class.java, nextScreen()!!).setup().get()
        return w.findViewById<XToolBarLayout>(R.id.mToolBar).title to shadowOf(w.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl
    }

    /**
     * Every expected page address in j20_webPages is this base plus a relative path; the trailing
     * slash means the concatenation needs no separator.
     */
    private val h5 = "http://203.0.113.10:8081/poetry/"

    /** The page's title in a 200 answer (fetched through the proxy setting, as the WebView does), else the status code. */
    private fun page(url: String): String = (URL(url).openConnection() as HttpURLConnection).run {
        // Any non-200 status comes back as its number in text, so a missing page compares equal to
        // "404". For a 200 answer the first title element's text is taken, and a page without one
        // throws through !!.
        if (responseCode != 200) "$responseCode" else Regex("<title>(.+)</title>").find(inputStream.reader().readText())!!.groupValues[1]
    }

    /** J15: logged in the button logs out and clears the user; logged out it opens LOGIN with "type"=1. */
    @Test
    fun j15_loginButton() {
        // Logging in first puts the button in its logged-in state before the screen is built.
        login()
        val s = settings()
        assertEquals("退出登录", s.button())
        // The label updates in place on the same activity, so no restart is needed before reading
        // it again.
        s.findViewById<View>(R.id.mBtnLogin).performClick()
        assertFalse(SpUtils.getInstance(app).isLogin)
        assertEquals("登录", s.button())
        assertFalse(s.findViewById<View>(R.id.delete_account).isShown)
        // The second click on the same button now takes the logged-out branch and starts
        // LoginActivity.
        s.findViewById<View>(R.id.mBtnLogin).performClick()
        val next = nextScreen()!!
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // getIntExtra defaults to 0 here, so a missing extra fails the check instead of passing.
        assertEquals(1, next.getIntExtra("type", 0))
    }

    /** J15: delete account → confirm → the server forgets the user and the app clears it; a network error keeps it. */
    @Test
    fun j15_deleteAccount() {
        // A random eight-digit suffix gives a fresh eleven-digit phone each run, e.g. "136" +
        // 12345678 = 13612345678, so accounts left on the server by earlier runs do not collide.
        val phone = "136" + (10000000..99999999).random()
        login(phone)
        val s = settings()
        // Opens the confirm dialog and presses its positive button; it is reused for the failing
        // and the succeeding attempt.
        val confirm = { s.findViewById<View>(R.id.delete_account).performClick(); (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        offline {
            confirm()
            idleUntil { toast() == "注销失败" }
        }
        // The failed offline deletion must leave the local user logged in.
        assertTrue(SpUtils.getInstance(app).isLogin)
        confirm()
        idleUntil { !SpUtils.getInstance(app).isLogin }
        assertEquals("注销成功", toast())
        assertEquals("登录", s.button())
        // The server's reply to a login with the deleted phone must carry the message quoted here,
        // showing the account is gone on the server as well as locally.
        assertTrue(post("AppUserC/login", "phone" to phone, "password" to "abc123").contains("用户不存在"))
    }

    /** J15: each row opens its screen; the cache size is shown and cleared; contact offers QQ and WeChat. */
    @Test
    fun j15_rows() {
        // 2048 bytes is 2048 / 1024 = 2.00 KB, which is the label expected below.
        File(app.cacheDir, "img").writeBytes(ByteArray(2048))
        val s = settings()
        // Maps each row id to the activity class its click must start; two rows lead to
        // WebActivity.
        val rows = mapOf(R.id.mPrivacy to WebActivity::class, R.id.mService to WebActivity::class, R.id.mAboutUs to AboutUsActivity::class,
            R.id.mCommitArticle to CollectPoetryActivity::class, R.id.mADSettings to ServiceAdActivity::class, R.id.mTuCao to FeedBackActivity::class)
        for ((id, cls) in rows) {
            s.findViewById<View>(id).performClick()
            assertEquals(cls.java.name, screen())
        }
        val cache = s.findViewById<XItemView>(R.id.mCacheItem)
        assertEquals("2.00KB", cache.subText)
        cache.performClick()
        // After the click clears the cache, the same item's subtext reads "0B".
        assertEquals("0B", cache.subText)
        s.findViewById<View>(R.id.conn_us).performClick()
        val d = dialog()!!
        val list = d.findViewById<RecyclerView>(R.id.service_list)
        // The service list fills after the dialog shows, so the test waits for both rows before
        // reading them.
        idleUntil { list.childCount == 2 }
        assertTrue(texts(list).containsAll(listOf("QQ客服", "微信客服:example_cs")))
        list.getChildAt(0).findViewById<View>(R.id.service_layout).performClick()
        // The first row starts an intent that carries only a chat URI as its data.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100000001", nextScreen()!!.dataString)
        list.getChildAt(1).findViewById<View>(R.id.service_layout).performClick()
        // The second row's intent targets another app's package, and its toast prefix shows the id
        // was copied too.
        assertEquals("com.tencent.mm", nextScreen()!!.component!!.packageName)
        assertTrue(toast()!!.startsWith("已经复制微信"))
    }

    /** J19: the switch shows SPHelper's ad flag and saves its change. */
    @Test
    fun j19_adSwitch() {
        // Setting the flag to false first makes the switch start unchecked, whatever earlier tests
        // stored.
        SPHelper.getInstance(app).setAdAct(false)
        val sw = start(ServiceAdActivity::class.java).findViewById<SwitchButton>(R.id.switch_button)
        assertFalse(sw.isChecked)
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // A tap is sent as real touch events at the switch's centre. The event time is t + 50
            // * action: ACTION_DOWN is 0, giving t, and ACTION_UP is 1, giving t + 50.
            sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * action, action, sw.width / 2f, sw.height / 2f, 0))
        idleUntil { sw.isChecked }
        assertTrue(SPHelper.getInstance(app).isAdAct)
    }

    /** J20: privacy policy by channel (vivo/oppo → ov page), user agreement, served by the server; any address with "data"/"title". */
    @Test
    fun j20_webPages() {
        // This is the package's own metadata, so putting UMENG_CHANNEL into it changes which
        // privacy page routing picks on the next call.
        val meta = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
        val policy = web(RouterPath.PRIVACY_POLICY)
        assertEquals("隐私政策" to h5 + "privacy/privacy_huawei.html", policy)
        assertEquals("隐私政策", page(policy.second))
        // Both channel values must map to the same shared privacy page, and the server must serve
        // it.
        for (channel in listOf("vivo", "oppo")) {
            meta.putString("UMENG_CHANNEL", channel)
            val ov = web(RouterPath.PRIVACY_POLICY).second
            assertEquals(h5 + "privacy/privacy_ov.html", ov)
            assertEquals("隐私政策", page(ov))
        }
        val agreement = web(RouterPath.USER_SERVICE)
        assertEquals("用户服务协议" to h5 + "association/association_huawei.html", agreement)
        assertEquals("用户服务协议", page(agreement.second))
        // A channel page the server does not have answers 404, which shows that page() tells
        // served pages from missing ones.
        assertEquals("404", page(h5 + "privacy/privacy_xiaomi.html"))
        // WEB_URL takes the address and title from the "data" and "title" extras and uses them
        // unchanged.
        val rules = Bundle().apply { putString("data", "http://203.0.113.10:8090/app/activity.html"); putString("title", "规则") }
        assertEquals("规则" to "http://203.0.113.10:8090/app/activity.html", web(RouterPath.WEB_URL, rules))
    }
}
