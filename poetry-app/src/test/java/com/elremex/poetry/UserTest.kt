/*
 * Robolectric tests of login, registration, the profile update call, and the main screen's tabs,
 * search and exit dialog. Forms are filled by fill, which sets each given EditText and presses
 * mBtnCommit; refuses repeats this for inputs that must be rejected locally. account creates a
 * server account through login and then clears it locally, so a later login through the screen
 * starts logged out. Phones are random so that runs do not collide in the server's registry.
 */
package com.elremex.poetry

import android.app.Activity
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elremex.poetry.activities.MainActivity
import com.elremex.poetry.api.ApiCallBack
import com.elremex.poetry.bean.UserInfo
import com.elremex.poetry.dialog.ExitDialog
import com.elremex.poetry.event.RefreshDataEvent
import com.elremex.poetry.fragment.GameFragment
import com.elremex.poetry.fragment.MyFragment
import com.elremex.poetry.fragment.PoetryFragment
import com.elremex.poetry.fragment.RecommendFragment
import com.elremex.poetry.mvvm.login.LoginModel
import com.elremex.poetry.search.SearchActivity
import com.elremex.poetry.user.LoginActivity
import com.elremex.poetry.user.RegisterActivity
import com.elremex.poetry.utils.SpUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class UserTest : AppTestBase() {
    /**
     * Counts RefreshDataEvent posts. It is registered only while a test needs it and unregistered
     * in finally, so it cannot count events from other tests.
     */
    class Refreshes {
        var count = 0
        @Subscribe fun on(e: RefreshDataEvent) { count++ }
    }

    /**
     * "137" plus eight random digits gives an eleven-digit phone, e.g. 13712345678.
     */
    private fun phone() = "137" + (10000000..99999999).random()

    /**
     * Fields not passed keep their earlier text, which lets later steps change one field at a
     * time.
     */
    private fun Activity.fill(vararg v: Pair<Int, String>) {
        v.forEach { findViewById<EditText>(it.first).setText(it.second) }
        findViewById<View>(R.id.mBtnCommit).performClick()
    }

    /**
     * The "type" extra is added only when given; null starts the screen with no bundle.
     */
    private fun loginScreen(type: Int? = null) = start(LoginActivity::class.java, type?.let { Bundle().apply { putInt("type", it) } })

    /**
     * Returns the user the server created, but the local copy is cleared, so the app is logged
     * out.
     */
    private fun account(phone: String) = login(phone).also { SpUtils.getInstance(app).clearUserInfo() }

    /**
     * Each case must end in exactly the given toast, with no dialog and the activity still open,
     * meaning it was rejected before any request. ShadowToast.reset makes toast() read only this
     * attempt's toast.
     */
    private fun Activity.refuses(vararg cases: Pair<Array<Pair<Int, String>>, String>) = cases.forEach { (form, msg) ->
        ShadowToast.reset()
        fill(*form)
        assertEquals(msg, toast())
        assertNull(dialog())
        assertFalse(isFinishing)
    }

    /** J3: server login saves token and userId and opens MAIN. */
    @Test
    fun j3_loginOpensMain() {
        val p = phone()
        val user = account(p)
        val a = loginScreen()
        a.fill(R.id.mEtPhone to p, R.id.mEtPwd to "abc123")
        // Success closes the login screen; the test waits for that before checking MAIN.
        idleUntil { a.isFinishing }
        assertEquals(MainActivity::class.java.name, screen())
        val saved = SpUtils.getInstance(app).userInfo!!
        // The token and userId stored locally must match the ones the server issued.
        assertEquals(user.token, saved.token)
        assertEquals(user.userId, saved.userId)
    }

    /** J3: empty fields are refused; a wrong password shows the server's message, a network error its toast; "type"=1 refreshes and goes back. */
    @Test
    fun j3_loginRulesAndErrors() {
        val p = phone()
        account(p)
        val a = loginScreen(1)
        // A phone of only spaces is refused like an empty one, so the input is trimmed before the
        // check.
        a.refuses(arrayOf(R.id.mEtPhone to "  ", R.id.mEtPwd to "abc123") to "请输入手机号", arrayOf(R.id.mEtPhone to p, R.id.mEtPwd to "") to "请输入密码")
        // Only the password changes; the phone stays from the previous case.
        a.fill(R.id.mEtPwd to "wrong1")
        idleUntil { toast() == "密码错误" }
        assertFalse(SpUtils.getInstance(app).isLogin)
        // The same valid form sent offline must end in the network-failure toast.
        offline {
            a.fill(R.id.mEtPwd to "abc123")
            idleUntil { toast() == "网络请求失败" }
        }
        // Neither failure closes the screen.
        assertFalse(a.isFinishing)
        val events = Refreshes().also { EventBus.getDefault().register(it) }
        try {
            a.fill(R.id.mEtPwd to "abc123")
            // With "type"=1, success closes the screen, posts one refresh event and starts no new
            // screen, so the user goes back to the caller.
            idleUntil { a.isFinishing }
            assertEquals(1, events.count)
            assertNull(nextScreen())
            assertTrue(SpUtils.getInstance(app).isLogin)
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }

    /** LoginModel.updateUserInfo sends each field that is set, also when a field before it is not. */
    @Test
    fun j3_profileUpdate() {
        val user = login()
        var saved: UserInfo? = null
        // Only the third and sixth constructor arguments are set. The check shows that the sixth
        // is still sent although the fields before it are null.
        LoginModel().updateUserInfo(user.token!!, UserInfo(null, null, "新名", null, null, "女"), object : ApiCallBack<UserInfo> {
            override fun onSuccess(bean: UserInfo?) { saved = bean }
            // fail throws, so a failure callback ends the test at once.
            override fun onFailed(code: Int, message: String?) = fail(message)
        })
        idleUntil { saved != null }
        assertEquals("新名" to "女", saved!!.userName to saved!!.sex)
    }

    /** J3: the eye icon toggles the password, tvGo skips to MAIN, tvRegister opens REGISTER. */
    @Test
    fun j3_loginLinks() {
        val a = loginScreen()
        val pwd = a.findViewById<EditText>(R.id.mEtPwd)
        val eye = a.findViewById<View>(R.id.mIvShowPwd)
        // The first click sets the eye active and shows the password in plain text; the second
        // hides it again.
        eye.performClick()
        assertTrue(eye.isActivated)
        assertFalse(pwd.transformationMethod is PasswordTransformationMethod)
        eye.performClick()
        assertTrue(pwd.transformationMethod is PasswordTransformationMethod)
        a.findViewById<TextView>(R.id.tvRegister).performClick()
        assertEquals(RegisterActivity::class.java.name, screen())
        // tvGo opens MAIN and finishes the login screen.
        a.findViewById<TextView>(R.id.tvGo).performClick()
        assertEquals(MainActivity::class.java.name, screen())
        assertTrue(a.isFinishing)
    }

    /** J4: register from the login screen saves the user, opens MAIN and closes the login screen. */
    @Test
    fun j4_registerOpensMainClosesLogin() {
        val p = phone()
        val l = loginScreen()
        l.findViewById<TextView>(R.id.tvRegister).performClick()
        // RegisterActivity is built from the intent the login screen started, so the extras it
        // passed are kept.
        val r = Robolectric.buildActivity(RegisterActivity::class.java, nextScreen()!!).setup().get()
        r.fill(R.id.mEtPhone to p, R.id.mEtPwd to "abc123", R.id.mEtConfirmPwd to "abc123")
        idleUntil { r.isFinishing }
        assertEquals(MainActivity::class.java.name, screen())
        // Registering closes the login screen as well as itself.
        assertTrue(l.isFinishing)
        assertTrue(SpUtils.getInstance(app).isLogin)
        // A server login with the new account must answer status "0".
        assertTrue(post("AppUserC/login", "phone" to p, "password" to "abc123").contains("\"status\":\"0\""))
    }

    /** J4: empty, short and mismatching passwords are refused; a taken phone shows the server's message. */
    @Test
    fun j4_registerRulesAndTakenPhone() {
        val p = phone()
        account(p)
        val r = start(RegisterActivity::class.java)
        // The cases run in order, and each keeps the fields set before it: the phone is set once,
        // then the passwords change.
        r.refuses(
            arrayOf(R.id.mEtPhone to p, R.id.mEtPwd to "") to "请输入密码",
            arrayOf(R.id.mEtPwd to "12345", R.id.mEtConfirmPwd to "12345") to "密码不低于6位",
            arrayOf(R.id.mEtPwd to "abc123", R.id.mEtConfirmPwd to "abc124") to "两次输入的密码不一致")
        // Only the confirmation changes to match, so the form passes the local checks and reaches
        // the server, which rejects the taken phone.
        r.fill(R.id.mEtConfirmPwd to "abc123")
        idleUntil { toast() == "该手机号已注册" }
        assertFalse(r.isFinishing)
        assertFalse(SpUtils.getInstance(app).isLogin)
    }

    /** J5: four tabs host their fragments; search opens SearchActivity; back asks through ExitDialog. */
    @Test
    fun j5_mainTabsSearchExit() {
        val m = start(MainActivity::class.java)
        val tabs = listOf(R.id.tab_recommend to RecommendFragment::class, R.id.tab_poetry to PoetryFragment::class,
            R.id.tab_game to GameFragment::class, R.id.tab_my to MyFragment::class)
        // idleUntil waits until exactly one fragment is visible and it is of the tab's class; the
        // tab must also be selected.
        for ((id, cls) in tabs.reversed()) {
            m.findViewById<View>(id).performClick()
            idleUntil { m.supportFragmentManager.fragments.singleOrNull { it.isVisible }?.let { cls.isInstance(it) } == true }
            assertTrue(m.findViewById<View>(id).isSelected)
        }
        m.findViewById<View>(R.id.tv_search).performClick()
        assertEquals(SearchActivity::class.java.name, screen())
        // Back is pressed twice. The negative button closes the dialog and keeps MAIN open; the
        // positive one finishes it.
        for (button in listOf(R.id.negative_button, R.id.positive_button)) {
            m.onBackPressed()
            val d = dialog() as ExitDialog
            assertTrue(texts(d.window!!.decorView).contains("确定要退出吗？"))
            d.findViewById<View>(button).performClick()
            assertFalse(d.isShowing)
            assertEquals(button == R.id.positive_button, m.isFinishing)
        }
    }
}
