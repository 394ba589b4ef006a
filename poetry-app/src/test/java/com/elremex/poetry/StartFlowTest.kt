/*
 * Robolectric tests of app start: the privacy consent dialog on the splash screen, the routing
 * that follows it, and the splash ad. Consent is kept in SpUtils. Tests that must get past the
 * dialog call consented() first; without it, the dialog shows. Timing is checked by advancing the
 * clock in steps and asserting that no next screen exists before the expected moment. ADHelper's
 * private isInit flag is read by reflection to learn when ad setup has finished.
 */
package com.elremex.poetry

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorrilor.umeng.DataCollector
import com.elremex.poetry.activities.MainActivity
import com.elremex.poetry.activities.WebActivity
import com.elremex.poetry.user.LoginActivity
import com.elremex.poetry.utils.ADHelper
import com.elremex.poetry.utils.Const
import com.elremex.poetry.utils.SpUtils
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartFlowTest : AppTestBase() {
    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Reflective handle on ADHelper's private isInit field, read later with getBoolean on the
     * singleton.
     */
    private val adInit = ADHelper::class.java.getDeclaredField("isInit").apply { isAccessible = true }

    /**
     * Puts the app in the state of a user who has already agreed and granted storage access, so
     * the start goes straight to routing.
     */
    private fun consented() {
        SpUtils.getInstance(app).agreePrivacy()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** J1: agree saves consent, starts DataCollector, routes on; a second start shows no dialog. */
    @Test
    fun j1_privacyConsentSavedThenMain() {
        val splash = splash()
        val dialog = dialog()!!
        assertTrue(dialog.isShowing)
        // The dialog's texts must include the app name from resources.
        assertTrue(texts(dialog.window!!.decorView).joinToString().contains(app.getString(R.string.app_name)))
        dialog.findViewById<TextView>(R.id.policy_sure).performClick()
        assertTrue(SpUtils.getInstance(app).isAgreePrivacy)
        assertTrue(DataCollector.get().isInitialized)
        assertEquals(MainActivity::class.java.name, screen())
        assertTrue(splash.isFinishing)
        // A second splash must show no new dialog: dialog() still returns the first instance, and
        // routing again reaches MAIN.
        splash()
        assertSame(dialog, dialog())
        assertEquals(MainActivity::class.java.name, screen())
    }

    /** J1: the links open the web pages over the kept dialog; decline closes the splash with nothing started. */
    @Test
    fun j1_linksThenDecline() {
        val splash = splash()
        val dialog = dialog()!!
        // The expected addresses come from Const, so the check follows whatever page Const
        // resolves for the current channel.
        for ((id, url) in listOf(R.id.policy_read_policy to Const.getPrivacyPolicyUrl(app), R.id.policy_read_aso to Const.getUserServiceUrl(app))) {
            dialog.findViewById<TextView>(id).performClick()
            val web = nextScreen()!!
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            assertEquals(url, web.getStringExtra("data"))
            // The dialog stays open behind each page, so the user comes back to it.
            assertTrue(dialog.isShowing)
        }
        dialog.findViewById<TextView>(R.id.policy_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(splash.isFinishing)
        assertFalse(SpUtils.getInstance(app).isAgreePrivacy)
        assertFalse(DataCollector.get().isInitialized)
        // Declining starts no screen at all.
        assertNull(nextScreen())
    }

    /** J2: ads off → LOGIN after 1.5 s when logged out; config then failing (cached off) → MAIN after 1.5 s when logged in. */
    @Test
    fun j2_noAdRoutesAfterDelay() {
        consented()
        // The first round runs logged out and the second logs in first; each round builds a fresh
        // splash.
        for (loggedIn in listOf(false, true)) {
            if (loggedIn) login()
            val splash = splash()
            // Waits until ad setup is done, so the routing delay is counted from a known point.
            idleUntil { adInit.getBoolean(ADHelper.getInstance()) }
            // 1400 ms gives no screen; 100 ms more, 1500 in all, must give exactly one.
            clock(1400)
            assertNull(nextScreen())
            clock(100)
            val next = nextScreen()!!
            assertEquals((if (loggedIn) MainActivity::class else LoginActivity::class).java.name, next.component!!.className)
            // Only the logged-out route carries toType "1", as a string extra.
            if (!loggedIn) assertEquals("1", next.getStringExtra("toType"))
            assertTrue(splash.isFinishing)
        }
    }

    /** J2: ads on → the stand-in splash fills ad_container; skip works from tick 3; else it leaves at the 5 s fetch delay. */
    @Test
    fun j2_splashAd() {
        // Turns the server's ad flag on, so the splash loads an ad.
        server.setAdShow(true)
        consented()
        login()
        for (skip in listOf(true, false)) {
            val splash = splash()
            val container = splash.findViewById<ViewGroup>(R.id.ad_container)
            val skipView = splash.findViewById<View>(R.id.ad_skip_view)
            idleUntil { container.childCount > 0 }
            assertTrue(texts(container).joinToString().contains("splash"))
            // At 2000 ms a skip click is ignored, so no screen starts yet.
            clock(2000)
            skipView.performClick()
            assertNull(nextScreen())
            // At 3000 ms the skip view is visible and a skip is accepted.
            clock(1000)
            assertEquals(View.VISIBLE, skipView.visibility)
            if (skip) skipView.performClick() else {
                assertNull(nextScreen())
                // Without a skip, 3000 + 1900 = 4900 ms still gives no screen; 100 ms more reaches
                // 5000 and the splash leaves.
                clock(1900)
                assertNull(nextScreen())
                clock(100)
            }
            assertEquals(MainActivity::class.java.name, screen())
            // Only one screen is started, whether the ad was skipped or ran out.
            assertNull(nextScreen())
            assertTrue(splash.isFinishing)
        }
    }
}
