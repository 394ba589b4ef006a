/*
 * Launch screen: plays a GIF background, makes sure the user has accepted the privacy policy, then
 * hands off to ad initialization. Without stored agreement, a non-cancelable dialog blocks the
 * screen. Accepting saves the agreement, starts analytics and calls initAd; declining finishes the
 * activity. initAd then either opens the main screen directly or passes an InitAdCallback to
 * ADHelper, whose result decides between the splash ad and delayed navigation.
 */
package com.elremex.poetry

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.calvilia.common.base.BaseActivity
import com.calvilia.common.utils.utils.GlideUtils
import com.calvilia.common.widget.utils.XStatusBarHelper
import com.calvilia.permissions.PermissionUtils
import com.dorrilor.umeng.DataCollector
import com.elremex.poetry.dialog.PrivacyPolicyDialog
import com.elremex.poetry.utils.ADHelper
import com.elremex.poetry.utils.RouterPath
import com.elremex.poetry.utils.RouterUtils
import com.elremex.poetry.utils.SpUtils

class SplashActivity : BaseActivity() {

    // Makes the base class's protected mActivity reachable from the ad callbacks
    internal val hostActivity: Activity
        get() = mActivity

    override fun beforeOnCreate(savedInstanceState: Bundle?) {
        XStatusBarHelper.translucent(this)
        XStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_spalsh
    }

    override fun onCreate() {
        GlideUtils.with(this).asGif().load(R.drawable.splash_gif).into(findViewById<ImageView>(R.id.iv_bg))

        if (!SpUtils.getInstance(mActivity).isAgreePrivacy()) {
            // cancelable(false) and canceledOnTouchOutside(false) leave the buttons as the only
            // way out of the dialog.
            val dialog = PrivacyPolicyDialog(this).cancelable(false)
            dialog.setOnBtnClickCallback(object : PrivacyPolicyDialog.OnBtnClickCallback {
                override fun onOkClick(dialog: PrivacyPolicyDialog?, view: View?) {
                    dialog?.dismiss()
                    SpUtils.getInstance(mActivity).agreePrivacy()
                    // Analytics is fully initialized only after consent; App only pre-initializes
                    // it.
                    DataCollector.get().init()
                    initAd()
                }

                override fun onCancelClick(dialog: PrivacyPolicyDialog?, view: View?) {
                    dialog?.dismiss()
                    finish()
                }

                override fun onPolicyClick(dialog: PrivacyPolicyDialog?, view: View?) {
                    // The dialog is not dismissed here, so it is still waiting for a choice when
                    // the user comes back from the web page.
                    RouterUtils.navigationWeb(mActivity,RouterPath.PRIVACY_POLICY, null)
                }

                override fun onAssoClick(dialog: PrivacyPolicyDialog?, view: View?) {
                    RouterUtils.navigationWeb(mActivity,RouterPath.USER_SERVICE, null)

                }
            })
            dialog.canceledOnTouchOutside(false).show()
        } else {
            initAd()
        }
    }

    fun initAd() {
        // Without write-storage permission, ads are skipped and the main screen opens directly,
        // with no login check.
        if (!PermissionUtils.checkPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            RouterUtils.navigation(mActivity, RouterPath.MAIN)
            finish()
            return
        }
        val callback = InitAdCallback(this)
        ADHelper.getInstance().initADData(callback)
    }

}
