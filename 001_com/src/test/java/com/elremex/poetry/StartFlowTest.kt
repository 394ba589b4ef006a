package com.elremex.poetry

import android.widget.TextView
import com.dorrilor.umeng.DataCollector
import com.elremex.poetry.activities.MainActivity
import com.elremex.poetry.utils.SpUtils
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric

class StartFlowTest : AppTestBase() {
    @Test
    fun j1_privacyConsentSavedThenMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = dialog()!!
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).joinToString().contains(app.getString(R.string.app_name)))
        dialog.findViewById<TextView>(R.id.policy_sure).performClick()
        assertTrue(SpUtils.getInstance(app).isAgreePrivacy)
        assertTrue(DataCollector.get().isInitialized)
        assertEquals(MainActivity::class.java.name, nextScreen()!!.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
