/*
 * Runnable posted when ad init fails. It opens the main screen for a logged-in user, otherwise the
 * login screen with toType "1", then finishes the splash activity.
 */
package com.elremex.poetry

import android.os.Bundle
import com.elremex.poetry.utils.RouterPath
import com.elremex.poetry.utils.RouterUtils
import com.elremex.poetry.utils.SpUtils

internal class OnFailedNavigate(private val callback: InitAdCallback) : Runnable {
    override fun run() {
        if (SpUtils.getInstance(callback.activity.hostActivity).isLogin()) {
            RouterUtils.navigation(callback.activity.hostActivity, RouterPath.MAIN)
        } else {
            val bundle = Bundle()
            bundle.putString("toType", "1")
            RouterUtils.navigation(callback.activity.hostActivity, RouterPath.LOGIN, bundle)
        }
        // Finishing keeps the splash screen out of the back stack.
        callback.activity.finish()
    }
}
