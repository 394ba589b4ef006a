/*
 * Starts the app through its splash activity, lets it settle, then picks what is on screen: a
 * showing dialog, else the activity the splash started, else the splash itself. It prints that
 * view's texts and writes it as a PNG under target. The poetry.ads system property sets the
 * server's ad flag before the start.
 */
package com.elremex.poetry

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File

/** The start command (README): the host's part of starting the app, not a test; surefire runs it only when asked. */
class StartApp : AppTestBase() {
    @Test
    fun start() {
        server.setAdShow(System.getProperty("poetry.ads") == "true")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil(3000) { true }
        val shown = dialog()?.takeIf { it.isShowing }?.window?.decorView
            ?: nextScreen()?.let { Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<android.app.Activity>, it).setup().get().window.decorView }
            ?: splash.window.decorView
        // The sleep and the idle after it give background work time to finish before the screen is
        // captured.
        Thread.sleep(1500)
        idleUntil { true }
        texts(shown).forEach { println(it) }
        save(shown, File("target/start.png"))
    }

    private fun save(view: View, file: File) {
        val w = 1080; val h = 1920
        // Width is exactly 1080 and height at most 1920, so a tall screen is cut at 1920.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // maxOf(1, …) keeps the bitmap valid for a view that measures 0 high; such a view gives a
        // 1080×1 image.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, maxOf(1, view.measuredHeight), Bitmap.Config.ARGB_8888)
        // Filling with white first makes transparent areas come out white in the PNG.
        bitmap.eraseColor(android.graphics.Color.WHITE)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to ${file.absolutePath}")
    }
}
