package com.elremex.poetry

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.elremex.poetry.bean.UserInfo
import com.elremex.poetry.utils.ADHelper
import com.elremex.poetry.utils.JsonUtils
import com.elremex.poetry.utils.SpUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import poetry.server.PoetryServer
import okhttp3.OkHttpClient
import java.net.ServerSocket
import java.time.Duration

/** Starts the server replacement once, routes the app's fixed addresses to it through the JVM proxy setting. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    companion object {
        val server: PoetryServer by lazy {
            PoetryServer.start(0).also {
                System.setProperty("http.proxyHost", "127.0.0.1")
                System.setProperty("http.proxyPort", it.port().toString())
            }
        }
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** Each test starts like a new process: the server's ads off and ADHelper's ad config not yet read. */
    @Before
    fun startServer() {
        server.setAdShow(false)
        ADHelper::class.java.getDeclaredField("isInit").apply { isAccessible = true }.setBoolean(ADHelper.getInstance(), false)
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun idleUntil(timeoutMs: Long = 8000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("condition not reached in $timeoutMs ms")
    }

    fun <T : Activity> start(cls: Class<T>, extras: Bundle? = null): T =
        Robolectric.buildActivity(cls, Intent(app, cls).apply { extras?.let { putExtras(it) } }).setup().get()

    /** The next screen the app asked to open. */
    fun nextScreen(): Intent? = shadowOf(app).nextStartedActivity

    /** The class name of the next screen the app asked to open. */
    fun screen(): String? = nextScreen()?.component?.className

    /** Advances the main looper's clock. */
    fun clock(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun texts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() && v.isShown }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Posts to the server as the app does and returns the body. */
    fun post(path: String, vararg params: Pair<String, String>): String {
        var body: String? = null
        val request = OkGo.post<String>("http://203.0.113.10:8090/app/$path")
        params.forEach { request.params(it.first, it.second) }
        request.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) { body = response.body() }
        })
        idleUntil { body != null }
        return body!!
    }

    private val client get() = OkGo::class.java.getDeclaredField("client").apply { isAccessible = true }.get(OkGo.getInstance()) as OkHttpClient

    /** Runs the main looper until every request's answer has reached its callback. */
    fun idleNetwork() {
        idleUntil { client.dispatcher().runningCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs [block] with the server out of reach: requests end in a connection error. */
    fun offline(block: () -> Unit) {
        val port = System.getProperty("http.proxyPort")
        try {
            System.setProperty("http.proxyPort", ServerSocket(0).use { it.localPort }.toString())
            client.connectionPool().evictAll()
            block()
        } finally {
            System.setProperty("http.proxyPort", port)
        }
    }

    /** Registers a new user on the server and saves it as the app's login. */
    fun login(phone: String = "139" + (10000000..99999999).random()): UserInfo {
        val user = JsonUtils.fromJson(post("AppUserC/register", "phone" to phone, "pwd" to "abc123", "confirmPwd" to "abc123"), UserInfo::class.java).data!!
        SpUtils.getInstance(app).saveUserInfo(user)
        return user
    }
}
