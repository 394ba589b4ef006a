/*
 * Handles ADHelper's init result for SplashActivity. It either shows the splash ad in the
 * activity's ad container, or schedules OnSuccessNavigate or OnFailedNavigate with a delay of 1500
 * to leave the splash screen.
 */
package com.elremex.poetry

import com.calvilia.common.utils.utils.IOUtils
import com.elremex.poetry.utils.ADHelper

class InitAdCallback(internal val activity: SplashActivity) : ADHelper.OnInitCallback {
    override fun onSuccess(isShowAD: Boolean) {
        if (isShowAD) {
            ADHelper.getInstance().showSplashAD(activity.hostActivity, "splash"
                    , activity.findViewById(R.id.ad_container)
                    , activity.findViewById(R.id.ad_skip_view)
                    , 5)
        } else {
            IOUtils.runOnUiThread(1500, OnSuccessNavigate(this))
        }

    }

    override fun onFailed() {
        IOUtils.runOnUiThread(1500, OnFailedNavigate(this))
    }
}
