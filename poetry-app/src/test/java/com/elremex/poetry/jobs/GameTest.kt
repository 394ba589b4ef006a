/*
 * Robolectric tests of the challenge game: the entry tab in MainActivity, the question screen
 * GameActivity and the result screen, run against AppTestBase's fake server and clock. Top-level
 * helpers read private fields by reflection, read or tap views by id and name an intent's target
 * class; FormsTest uses them too. GameConfigUtils holds state shared by the app and the tests, so
 * isGameOver is reset around each test and j11 clears endTime before starting. Time moves only
 * through clock and idleUntil, so timers, toasts and started screens are checked after those
 * calls.
 */
package com.elremex.poetry.jobs

import com.elremex.poetry.AppTestBase
import com.elremex.poetry.R

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.elremex.poetry.activities.*
import com.elremex.poetry.bean.ChallengeBean
import com.elremex.poetry.fragment.GameConfigUtils
import com.elremex.poetry.fragment.GameFragment
import com.elremex.poetry.user.LoginActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.After
import org.junit.Before
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * getDeclaredField looks only at the runtime class itself, not at its superclasses, and throws
 * NoSuchFieldException for a name that class does not declare; isAccessible lets private fields be
 * read and written.
 */
fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }
fun Any.peek(name: String): Any? = field(name).get(this)
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
fun Intent.screen() = component?.className

class GameTest : AppTestBase() {
    /**
     * Runs both before and after each test, so the true set in j11 cannot leak into another test.
     */
    @Before
    @After
    fun reset() {
        GameConfigUtils.isGameOver = false
    }

    private fun waitScreen(): Intent {
        var next: Intent? = null
        // Advances 100 ms per poll until an activity start is recorded, so the !! below cannot
        // fail once the loop returns.
        idleUntil { clock(100); next = nextScreen(); next != null }
        return next!!
    }

    private fun AlertDialog.press(which: Int) = getButton(which).performClick()

    /** J11 GameFragment: activity time from the server; logged out → LOGIN; rules page; ad dialog: go on or watch (reward → more time); over → toast. */
    @Test
    fun j11_challengeEntry() {
        server.setAdShow(true)
        // With endTime at 0, the range check below can only pass once the fragment has stored the
        // activity window it loaded.
        GameConfigUtils.endTime = 0
        val main = start(MainActivity::class.java)
        main.tap(R.id.tab_game)
        idleUntil { main.supportFragmentManager.fragments.any { it is GameFragment && it.isShowAD } }
        assertTrue(System.currentTimeMillis() in GameConfigUtils.startTime..GameConfigUtils.endTime)
        main.tap(R.id.start_btn)
        // The user is still logged out, so start leads to the login screen.
        assertEquals(LoginActivity::class.java.name, nextScreen()!!.screen())
        main.tap(R.id.ll_challenge_rule)
        nextScreen()!!.run {
            assertEquals(WebActivity::class.java.name, screen())
            assertEquals("挑战规则", getStringExtra("title"))
            assertTrue(getStringExtra("data")!!.endsWith("/app/activity.html"))
        }
        login()
        // The first pass declines the video and the second watches it; the flag sent to
        // GameActivity must follow.
        for (watch in listOf(false, true)) {
            main.tap(R.id.start_btn)
            val d = dialog() as AlertDialog
            assertTrue(texts(d.window!!.decorView).contains("观看视频增加挑战30s，\n战绩更优秀哦~"))
            d.press(if (watch) BUTTON_POSITIVE else BUTTON_NEGATIVE)
            waitScreen().run {
                assertEquals(GameActivity::class.java.name, screen())
                // The default is the opposite of the expected value, so a missing extra fails the
                // assertion.
                assertEquals(watch, getBooleanExtra("isRewardTime", !watch))
            }
        }
        // With the game over, start only shows a toast and opens nothing.
        GameConfigUtils.isGameOver = true
        main.tap(R.id.start_btn)
        assertEquals("活动结束了，敬请关注后续开启时间，谢谢~", toast())
        assertNull(nextScreen())
    }

    /**
     * Hidden cells read as "_", so a choice already placed in the answer shows as a gap at its
     * position.
     */
    private fun RecyclerView.cells() = (0 until childCount).map { i ->
        getChildAt(i).let { if (it.isShown) it.findViewById<TextView>(R.id.item_tv_word).text.toString() else "_" }
    }

    /** J12 GameActivity: the server's question as cells and choices; fill, return, next when full; one right, one wrong; timer end → GAME_RESULT; reward time; back asks. */
    @Test
    fun j12_challenge() {
        login()
        val a = start(GameActivity::class.java)
        val q = { a.peek("mCurrentChallengeData") as ChallengeBean.Data? }
        idleUntil { q() != null }
        // Before the first second passes, the timer still shows the full answer time.
        clock(50)
        assertEquals("剩余: ${GameConfigUtils.answerTime}s", a.text(R.id.btn_time))
        val (up, ans, ch) = listOf(R.id.recycler_question, R.id.recycler_answer, R.id.recycler_choice).map { a.findViewById<RecyclerView>(it) }
        val next = a.findViewById<View>(R.id.tvNext)
        val choose = { w: String -> ch.getChildAt(ch.cells().indexOf(w)).performClick(); clock(50) }
        for (right in listOf(true, false)) {
            val data = q()!!
            val down = data.downPoetry.map { it.toString() }
            assertEquals(data.poetryName, a.text(R.id.tv_poetry_name))
            assertEquals(data.upPoetry.map { it.toString() }, up.cells())
            assertEquals(down.map { "" }, ans.cells())
            // The choice string splits at commas and full stops into the cells, in order.
            assertEquals(data.choice.split(",", "."), ch.cells())
            val cs = ch.cells()
            // Builds a wrong line from the first choice that is not in the correct line, followed
            // by other choices up to the line's length. For example, correct [白, 日] and choices
            // [山, 白, 日, 依] give [山, 白]. At least one such choice must exist, or cs[-1] throws.
            val wrong = cs.indexOfFirst { it !in down }.let { w -> listOf(cs[w]) + cs.filterIndexed { i, _ -> i != w }.take(down.size - 1) }
            val words = if (right) down else wrong
            choose(words[0])
            assertEquals("_", ch.cells()[data.choice.split(",", ".").indexOf(words[0])])
            // Tapping the first answer cell gives the word back, so every choice is visible again.
            ans.getChildAt(0).performClick(); clock(50)
            assertEquals(data.choice.split(",", "."), ch.cells())
            // Next stays disabled until the last word fills the line.
            words.forEach { assertFalse(next.isEnabled); choose(it) }
            assertEquals(words, ans.cells())
            assertTrue(next.isEnabled)
            next.performClick(); clock(50)
            // One right and one wrong submission are made, and the result below counts them.
            assertNotSame(data, q())
        }
        // Elapsed time stays about 5 s short of the answer time, so no result appears yet;
        // waitScreen then steps 100 ms at a time until the timer ends.
        clock(GameConfigUtils.answerTime * 1000 - 5000)
        assertNull(nextScreen())
        waitScreen().run {
            assertEquals("剩余: 0s", a.text(R.id.btn_time))
            assertEquals(GameResultActivity::class.java.name, screen())
            assertEquals(listOf<Any>(1, 1, GameConfigUtils.answerTime), listOf(getIntExtra("rightNum", -1), getIntExtra("wrongNum", -1), getLongExtra("totalTime", -1)))
        }
        assertTrue(a.isFinishing)
        val r = start(GameActivity::class.java, bundleOf("isRewardTime" to true))
        // A reward start adds adPlusTime seconds to the timer.
        idleUntil { r.text(R.id.btn_time) == "剩余: ${GameConfigUtils.answerTime + GameConfigUtils.adPlusTime}s" }
        r.tap(R.id.iv_back)
        (dialog() as AlertDialog).run {
            assertTrue(texts(window!!.decorView).containsAll(listOf("正在挑战中，确定退出?", "放弃挑战", "继续挑战")))
            // The positive button closes the dialog and keeps the challenge running.
            press(BUTTON_POSITIVE); clock(10)
            assertFalse(isShowing || r.isFinishing)
        }
    }

    /** J12: the questions are used up and the server, its activity over, sends no more: the challenge stops asking. */
    @Test
    fun j12_noMoreQuestions() {
        login()
        val a = start(GameActivity::class.java)
        idleUntil { a.peek("mCurrentChallengeData") != null }
        val ch = a.findViewById<RecyclerView>(R.id.recycler_choice)
        // The fake server's private endDate is set to 0 so that it reports the activity as over.
        // The finally block restores it even if the wait fails.
        val end = server.field("endDate")
        val was = end.getLong(server)
        end.setLong(server, 0)
        try {
            // Answers every loaded question correctly and moves on. The wait below succeeds only
            // once the app, finding no more questions, sets currentChallenge to -1.
            repeat((a.peek("challengeList") as List<*>).size) {
                (a.peek("mCurrentChallengeData") as ChallengeBean.Data).downPoetry.forEach { w -> ch.getChildAt(ch.cells().indexOf("$w")).performClick(); clock(50) }
                a.tap(R.id.tvNext)
                clock(50)
            }
            // The clock call inside the predicate keeps time moving while the test waits.
            idleUntil { clock(50); a.peek("currentChallenge") == -1 }
        } finally {
            end.setLong(server, was)
        }
    }

    /** J13 GameResultActivity: counts stored by the server, its words, percentage and ranking shown; share → QR image; retry after 3 s. */
    @Test
    fun j13_result() {
        val user = login()
        // 1000 right and none wrong in 150 s should rank first and beat every other challenger.
        val a = start(GameResultActivity::class.java, bundleOf("rightNum" to 1000, "wrongNum" to 0, "totalTime" to 150L))
        idleUntil { a.text(R.id.tv_words).isNotEmpty() }
        val play = (server.peek("plays") as List<*>).last()!!
        // The server stores the time as the string "150", while the counts stay numbers.
        assertEquals(listOf(user.userId, 1000, 0, "150"), listOf("userid", "correct", "error", "time").map { play.peek(it) })
        assertEquals(listOf("1000", "0", "腹有诗书气自华，真是诗词达人！", "你超过了100%的挑战者", "当前排名：第1名"),
            listOf(R.id.tvRightNum, R.id.tvWrongNum, R.id.tv_words, R.id.tv_chaoguo, R.id.tv_paiming).map { a.text(it) })
        a.tap(R.id.tv_share)
        // Share starts a chooser whose wrapped EXTRA_INTENT is the actual send.
        val send = nextScreen()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/*"), listOf(send.action, send.type))
        val bmp = BitmapFactory.decodeStream(app.contentResolver.openInputStream(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!))
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // The shared image is decoded back to pixels, and its QR code is read with TRY_HARDER.
        val qr = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px))), mapOf(DecodeHintType.TRY_HARDER to true))
        // The code links to the share page for the play the server has just stored.
        assertTrue(qr.text, qr.text.endsWith("/app/share.html?channel=yyb&id=" + play.peek("id")))
        a.tap(R.id.tv_retry)
        // A retry right away starts nothing; only after 3 s does it open a new challenge and close
        // this screen.
        assertNull(nextScreen())
        clock(3000)
        a.tap(R.id.tv_retry)
        assertEquals(GameActivity::class.java.name, nextScreen()!!.screen())
        assertTrue(a.isFinishing)
    }
}
