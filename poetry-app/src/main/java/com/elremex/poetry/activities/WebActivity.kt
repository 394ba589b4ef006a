package com.elremex.poetry.activities

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calvilia.common.base.BaseActivity
import com.calvilia.common.uikit.toolbar.XToolBarLayout
import com.calvilia.common.widget.utils.XStatusBarHelper
import com.elremex.poetry.R

/**
 * 网页: loads the address in "data" under the title in "title".
 */
class WebActivity : BaseActivity() {

    override fun beforeOnCreate(savedInstanceState: Bundle?) {
        XStatusBarHelper.translucent(this)
        XStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun onCreate() {
        findViewById<XToolBarLayout>(R.id.mToolBar).setTitle(intent.getStringExtra("title"))
        val webView = findViewById<WebView>(R.id.mWebView)
        webView.settings.javaScriptEnabled = true
        // Links open inside this page rather than in an outside browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("data") ?: "")
    }
}
