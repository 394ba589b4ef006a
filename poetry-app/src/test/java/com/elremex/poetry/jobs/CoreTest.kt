/*
 * Robolectric checks of shared building blocks rather than screens: the packaged night skin, the
 * network helpers and JSON callbacks against the test server, ADManager's provider chain and
 * timeouts, and small helper functions. Each test records callback results in a local list, waits
 * with idleUntil or advances the clock, then compares the list with the expected sequence.
 * server.peek is used to confirm that registrations reached the server's registry.
 */
package com.elremex.poetry.jobs

import com.elremex.poetry.AppTestBase
import com.elremex.poetry.R

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.calvilia.ktutils.checks
import com.calvilia.ktutils.isNULL
import com.calvilia.ktutils.isNotNULL
import com.dorrilor.adcore.ADManager
import com.dorrilor.adcore.base.ADCallback
import com.dorrilor.adcore.bean.ADConfig
import com.dorrilor.adcore.bean.ADParam
import com.dorrilor.adcore.impl.csj.CSJADProvider
import com.elremex.poetry.api.JsonCallback
import com.elremex.poetry.api.JsonListCallback
import com.elremex.poetry.bean.FeedbackType
import com.elremex.poetry.bean.UserInfo
import com.elremex.poetry.data.PApiData
import com.elremex.poetry.net.DefaultObservable
import com.elremex.poetry.net.IResultCallBack
import com.elremex.poetry.net.NetUtils
import com.elremex.poetry.utils.CalendarHelper
import com.elremex.poetry.utils.ShareUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.*

class CoreTest : AppTestBase() {
    private val base = "http://203.0.113.10:8090/app/"

    /** J21 night skin: skin-maker's build shipped as assets/skin/night.skin, holding every id of iam.skin.maker.R with its number. */
    @Test
    fun j21_nightSkin() {
        val skin = app.assets.open("skin/night.skin").readBytes()
        // The asset must be byte-identical to the skin-maker build output, which is read relative
        // to the working directory.
        assertArrayEquals(File("../skin-maker/target/night.skin").readBytes(), skin)
        // The skin is written to a file because getPackageArchiveInfo and addAssetPath both need a
        // path.
        val path = File(app.filesDir, "night.skin").apply { writeBytes(skin) }.path
        assertEquals("iam.skin.maker", app.packageManager.getPackageArchiveInfo(path, 0)!!.packageName)
        // A fresh AssetManager with the archive added through reflection gives a Resources object
        // over the skin alone.
        val assets = AssetManager::class.java.newInstance()
        AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, path)
        val res = Resources(assets, app.resources.displayMetrics, app.resources.configuration)
        for (type in listOf(iam.skin.maker.R.color::class.java, iam.skin.maker.R.drawable::class.java)) {
            // Each R class must have more than five fields, so an empty R cannot pass the loop
            // trivially.
            assertTrue(type.fields.size > 5)
            // Every field's number must equal the id that the archive resolves for the same name
            // and type.
            type.fields.forEach { assertEquals(it.name, it.getInt(null), res.getIdentifier(it.name, type.simpleName, "iam.skin.maker")) }
        }
    }

    /** J22 NetUtils get/post/download/cancelTag, JsonCallback/JsonListCallback data, PApiData.register through Retrofit with DefaultObservable. */
    @Test
    fun j22_networkCalls() {
        val got = mutableListOf<String>()
        val cb = object : IResultCallBack<String> {
            override fun onSuccess(response: String?) { got += response!! }
            override fun onError(response: Response<String>?) { got += "error " + response!!.code() }
        }
        // Each call waits for the list to grow before the next one starts, so list positions match
        // call order.
        NetUtils.get(base + "TQuestionTypeC/list", cb)
        idleUntil { got.size == 1 }
        NetUtils.post(base + "TPoetryInfoC/list", mapOf("poetryPeople" to "孟浩然"), cb)
        idleUntil { got.size == 2 }
        NetUtils.post(base + "nothing", null, cb)
        idleUntil { got.size == 3 }
        // The filtered post must return the expected poem and none by the other poet.
        assertTrue(got[0].contains("内容纠错") && got[1].contains("春眠不觉晓") && !got[1].contains("李白"))
        // An unknown path reaches onError with code 404.
        assertEquals("error 404", got[2])
        val dir = app.cacheDir.path
        // Builds a FileCallback that saves into cacheDir under the given name and appends the
        // downloaded file's text to got.
        val fileCb = { name: String -> object : FileCallback(dir, name) { override fun onSuccess(response: Response<File>) { got += response.body().readText() } } }
        // The first download is tagged with the test instance and cancelled by cancelTag(this).
        // The second is tagged with got, a different tag, so it survives.
        NetUtils.downloadManager(base + "download/poetry-1.0.0.apk", this, fileCb("cancelled.apk"))
        NetUtils.cancelTag(this)
        NetUtils.downloadManager(base + "download/poetry-1.1.0.apk", got, fileCb("kept.apk"))
        idleUntil { got.size == 4 }
        // The extra wait lets a late callback from the cancelled download arrive. The list past
        // its first three entries must still hold only the kept file's text.
        Thread.sleep(300); clock(10)
        assertEquals(listOf("package download/poetry-1.1.0.apk"), got.drop(3))
        val phone = "137" + (10000000..99999999).random()
        var user: UserInfo? = null
        var types: List<FeedbackType>? = null
        // JsonCallback parses the body into a UserInfo; its userId must match the one the server
        // stored for that phone.
        OkGo.post<UserInfo>(base + "AppUserC/register").params("phone", phone).params("pwd", "abc123")
            .execute(object : JsonCallback<UserInfo>(UserInfo::class.java) { override fun onSuccess(response: Response<UserInfo>) { user = response.body() } })
        // JsonListCallback parses a list; the last feedback type's name is checked.
        OkGo.post<List<FeedbackType>>(base + "TQuestionTypeC/list")
            .execute(object : JsonListCallback<FeedbackType>(FeedbackType::class.java) { override fun onSuccess(response: Response<List<FeedbackType>>) { types = response.body() } })
        idleUntil { user != null && types != null }
        assertEquals(user!!.userId, (server.peek("byPhone") as Map<*, *>)[phone]!!.peek("userId"))
        assertEquals("其他", types!!.last().name)
        assertTrue(NetUtils.isNetworkConnected(app))
        // With the active network cleared, isNetworkConnected must report false.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertFalse(NetUtils.isNetworkConnected(app))
        val results = mutableListOf<String>()
        // Each register call adds a result or a failure message, then "finish", so two entries per
        // call.
        val observer = object : DefaultObservable<String>() {
            override fun onSuccess(t: String) { results += t }
            override fun onFailed(msg: String) { results += msg }
            override fun onFinish() { results += "finish" }
        }
        // Offline, the first registration yields "connect error" then "finish".
        offline {
            PApiData.newInstance().register("136" + (10000000..99999999).random(), "abc123", observer)
            idleUntil { results.size == 2 }
        }
        val phone2 = "135" + (10000000..99999999).random()
        PApiData.newInstance().register(phone2, "abc123", observer)
        // The Retrofit registration gets up to 15 s; its result must contain the success text, and
        // the server's registry must hold phone2.
        idleUntil(15000) { results.size == 4 }
        assertEquals(listOf("connect error", "finish"), results.take(2))
        assertTrue(results[2].contains("注册成功") && results[3] == "finish")
        assertTrue((server.peek("byPhone") as Map<*, *>).containsKey(phone2))
    }

    /** J23 ADManager: init per channel; reward ad along the chain (unknown channel skipped, a failing first provider hands on); error when all fail; timeout when nothing answers. */
    @Test
    fun j23_adChain() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val log = mutableListOf<String>()
        val cb = object : ADCallback() {
            override fun onADShow() { log += "show" }
            override fun onReward() { log += "reward" }
            override fun onADClose() { log += "close" }
            override fun onADTick(millisUntilFinished: Long) { log += "t$millisUntilFinished" }
            override fun onError(code: Int, message: String?) { log += "error $code" }
        }
        val ads = ADManager.getInstance()
        // Builds a reward-video ADParam for a channel and position; the third argument is always
        // 1.
        val param = { channel: String, pos: String -> ADParam("reward_video", channel, 1, pos) }
        var shown = ""
        // Advances 100 ms, captures the dialog's texts, advances 2000 ms, then returns the log
        // without tick entries.
        val play = { clock(100); shown = texts(dialog()?.window?.decorView).joinToString(); clock(2000); log.filter { !it.startsWith("t") } }
        // Clears the log before each request, so the result holds only that request's events.
        val reward = { p: List<ADParam> -> log.clear(); ads.getRewardVideoAD(a, p, cb); play() }
        val csj = ADConfig("csj", "5000001", "poetry", "android-id")
        ads.init(app, ADConfig("gdt", "1", "", ""), csj)
        // Of the two params, the second one's ad must play to show, reward and close.
        assertEquals(listOf("show", "reward", "close"), reward(listOf(param("gdt", "1"), param("csj", "945000001"))))
        assertTrue(shown.endsWith("reward video 945000001"))
        assertEquals(listOf("error 10000"), reward(listOf(param("gdt", "1"))))
        // Re-init with a csj config whose other fields are empty; both csj positions then end in
        // error 10001.
        ads.init(app, ADConfig("csj", "", "", ""))
        assertEquals(listOf("error 10001"), reward(listOf(param("csj", "945000001"), param("csj", "945000002"))))
        log.clear()
        ads.getRewardVideoAD(a, listOf(param("csj", "945000001"), param("csj", "945000002")), cb)
        // The request is made before init. The posted init runs during play's clock advance, and
        // the second position plays.
        Handler(Looper.getMainLooper()).post { ads.init(app, csj) }
        assertEquals(listOf("show", "reward", "close"), play())
        assertTrue(shown.endsWith("reward video 945000002"))
        // Lets anything left from the chain finish before the splash check.
        clock(9000)
        log.clear()
        CSJADProvider(ADParam("splash", "csj", 2, "887000001")).getSplashAD(a, cb)
        clock(11000)
        // With nothing answering, the log must be exactly t1 to t9, then error 10003, within 11000
        // ms.
        assertEquals((1..9).map { "t$it" } + "error 10003", log)
    }

    /** J24 helpers as their callers use them: CalendarHelper's date parts, KTUtils.checks, ExpandUtils null checks, ShareUtils without a result. */
    @Test
    fun j24_helpers() {
        val now = CalendarHelper()
        // The day, English month and year must match today formatted as "d MMM yyyy", with no
        // leading zero on the day.
        assertEquals(SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(Date()), "${now.dayOfMonth} ${now.monthEnglish} ${now.year}")
        // checks(11) is true and checks(10) is false.
        assertEquals(listOf(true, false), listOf(checks(11), checks(10)))
        val seen = mutableListOf<String>()
        // isNULL runs its block on null and returns null. On "x" it skips its block and returns
        // the receiver, so only isNotNULL's block runs, giving ["null", "x"].
        assertNull(null.isNULL { seen += "null" })
        "x".isNULL { seen += "x null" }.isNotNULL { seen += "x" }
        assertEquals(listOf("null", "x"), seen)
        // A null intent gives a null share result.
        assertNull(ShareUtils.shareResult(app, null))
    }
}
