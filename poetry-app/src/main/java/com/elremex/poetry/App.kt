/*
 * Application entry point. onCreate sets up logging, the HTTP client, ads, analytics
 * pre-initialization and skins. The companion object sets the pull-to-refresh texts and the
 * default header and footer factories for every SmartRefreshLayout. The companion block runs when
 * the App class is initialized, before onCreate, so these refresh settings are in place before any
 * screen builds a layout.
 */
package com.elremex.poetry

import com.lzy.okgo.OkGo
import com.calvilia.common.base.BaseApplication
import com.calvilia.common.log.XLog
import com.calvilia.skin.xskinloader.ext.SkinSave
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dorrilor.adcore.ADManager
import com.dorrilor.umeng.DataCollector
import com.elremex.poetry.utils.ADHelper

class App : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        XLog.setDebugEnable(false)
        initFontStyle()
        OkGo.getInstance().init(this)
        initConfig()
        // Only pre-initialization happens here; SplashActivity calls DataCollector.get().init()
        // after the user accepts the privacy policy.
        DataCollector.get().preInit(this)
        initSkin()
    }

    private fun initSkin() {
        SkinSave.getInstance(this).initSkin()
    }

    private fun initFontStyle() {
    }

    private fun initConfig() {
        ADHelper.getInstance().init(this)
        ADManager.setDebug(false)
    }


    companion object {
        //设置全局的Header/Footer文案与构建器
        init {
            ClassicsHeader.REFRESH_HEADER_PULLING = "与君一起品茶"
            ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在品鉴中..."
            ClassicsHeader.REFRESH_HEADER_LOADING = "准备上茶..."
            ClassicsHeader.REFRESH_HEADER_RELEASE = "准备上茶..."
            ClassicsHeader.REFRESH_HEADER_FINISH = "好茶~ 好茶~"
            ClassicsHeader.REFRESH_HEADER_FAILED = "才疏学浅，难以品鉴"
            ClassicsHeader.REFRESH_HEADER_SECONDARY = "进入茶楼"
            // "M-d HH:mm" is a date pattern for the last-update line, which
            // AppRefreshHeaderCreator turns off with setEnableLastTime(false).
            ClassicsHeader.REFRESH_HEADER_UPDATE = ("上次更新 M-d HH:mm")
            ClassicsFooter.REFRESH_FOOTER_PULLING = ("与君一起品茶")
            ClassicsFooter.REFRESH_FOOTER_RELEASE = ("准备上茶...")
            ClassicsFooter.REFRESH_FOOTER_LOADING = ("准备上茶...")
            ClassicsFooter.REFRESH_FOOTER_REFRESHING = ("正在品鉴中...")
            ClassicsFooter.REFRESH_FOOTER_FINISH = ("好茶~ 好茶~")
            ClassicsFooter.REFRESH_FOOTER_FAILED = ("才疏学浅，难以品鉴")
            ClassicsFooter.REFRESH_FOOTER_NOTHING = ("茶喝完了~")
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(AppRefreshHeaderCreator)
            SmartRefreshLayout.setDefaultRefreshFooterCreator(AppRefreshFooterCreator)
        }
    }


}
