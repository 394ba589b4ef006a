/*
 * Robolectric tests for three form screens, run against AppTestBase's fake server and looper
 * helpers: the About screen's update check, the feedback form and the poem recommendation form.
 * The private helpers script a form. type fills a field. submit taps commit and waits for each
 * expected toast. stored reads the record the fake server kept last, through the reflective peek
 * helper from GameTest.kt. Every step waits on idleUntil, so each toast or screen must appear
 * before the next action runs.
 */
package com.elremex.poetry.jobs

import com.elremex.poetry.AppTestBase
import com.elremex.poetry.R

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Environment
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elremex.poetry.activities.CollectPoetryActivity
import com.elremex.poetry.settings.AboutUsActivity
import com.elremex.poetry.settings.FeedBackActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class FormsTest : AppTestBase() {
    /**
     * Sets the text directly, so no key events or input method are involved.
     */
    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)

    /**
     * Reads the server's private list by name and casts its last element; an empty list makes
     * last() throw.
     */
    private fun stored(list: String) = (server.peek(list) as List<*>).last() as Map<*, *>

    /**
     * Each step is an optional pair of field id and text, plus the toast that the commit must
     * produce; a null field commits the form as it is. After the last step it waits until the
     * activity finishes, so the final step must be the one that succeeds.
     */
    private fun Activity.submit(vararg steps: Pair<Pair<Int, String>?, String>) = steps.forEach { (field, msg) ->
        field?.let { type(it.first, it.second) }
        tap(R.id.mBtnCommit)
        idleUntil { toast() == msg }
    }.also { idleUntil { isFinishing } }

    /** J16 AboutUsActivity: version shown; up to date → toast; newer for the market → market; newer download → permission once, then the file and its install. */
    @Test
    fun j16_aboutAndUpdate() {
        val a = start(AboutUsActivity::class.java)
        assertEquals("版本号：V1.1.0", a.text(R.id.tvVersion))
        a.tap(R.id.tvCheckUpdate)
        idleUntil { toast() == "已经是最新版本了" }
        server.publishVersion(3, "1.2.0", true)
        a.tap(R.id.tvCheckUpdate)
        // Version 3, published with the flag true, leads to the market page rather than a
        // download.
        idleUntil { nextScreen()?.dataString == "market://details?id=com.elremex.poetry" }
        server.publishVersion(4, "1.3.0", false)
        a.tap(R.id.tvCheckUpdate)
        // Version 4, with the flag false, takes the download path, which first asks for a
        // permission; Activity.requestPermissions shows up as a started intent with this action.
        idleUntil { nextScreen()?.action == "android.content.pm.action.REQUEST_PERMISSIONS" }
        val ask = shadowOf(a).lastRequestedPermission
        shadowOf(app).grantPermissions(*ask.requestedPermissions)
        // Robolectric does not answer permission requests itself, so the test grants them on the
        // application and then calls the result callback with every entry granted.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, IntArray(ask.requestedPermissions.size) { PERMISSION_GRANTED })
        var install: Intent? = null
        idleUntil { nextScreen()?.also { install = it } != null }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The saved file is named with an underscore and holds the text that the fake server
        // served for the download.
        assertEquals("package download/poetry-1.3.0.apk", File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "poetry_1.3.0.apk").readText())
        // Nothing further is started, so the permission was asked for only once.
        assertNull(nextScreen())
    }

    /** J17 FeedBackActivity: the server's types, first selected, a tap selects another; empty content / contact toasted; the server stores the feedback; no types loaded → toast. */
    @Test
    fun j17_feedback() {
        // Offline the type list never loads, so a form with content and contact filled still stops
        // at the missing type, and the screen stays open.
        offline {
            val f = start(FeedBackActivity::class.java)
            idleNetwork()
            f.type(R.id.mEtContent, "字太小")
            f.type(R.id.mEtPhone, "qq 10086")
            f.tap(R.id.mBtnCommit)
            assertEquals("请选择问题类型", toast())
            assertFalse(f.isFinishing)
        }
        val a = start(FeedBackActivity::class.java)
        val types = a.findViewById<RecyclerView>(R.id.mTypeRecycler)
        val shown = { (0 until types.childCount).map { types.getChildAt(it) as TextView }.map { it.text.toString() to it.isSelected } }
        idleUntil { types.childCount > 0 }
        // Five types come from the server, and only the first is selected.
        assertEquals(listOf("功能建议", "内容纠错", "界面体验", "程序错误", "其他").mapIndexed { i, n -> n to (i == 0) }, shown())
        types.getChildAt(2).performClick()
        clock(10)
        assertEquals(listOf(false, false, true, false, false), shown().map { it.second })
        a.submit(null to "请输入意见内容", (R.id.mEtContent to "字太小") to "请输入联系方式", (R.id.mEtPhone to "qq 10086") to "感谢您的建议")
        // The third type, tapped at index 2, is stored as the string "3".
        assertEquals(listOf("3", "字太小", "qq 10086"), listOf("idQuestionType", "content", "contact").map { stored("suggestions")[it] })
    }

    /** J18 CollectPoetryActivity: blank title / empty author toasted; the server stores them trimmed. */
    @Test
    fun j18_recommendPoem() {
        start(CollectPoetryActivity::class.java).submit((R.id.mEtTitle to "  ") to "标题不能为空", (R.id.mEtTitle to " 春晓 ") to "作者不能为空",
            (R.id.mEtAuthor to " 孟浩然  ") to "谢谢您的推荐，我们尽快安排!")
        // Both values arrive trimmed; the blank title in the first step counted as empty.
        assertEquals(listOf("春晓", "孟浩然"), listOf("name", "author").map { stored("employs")[it] })
    }
}
