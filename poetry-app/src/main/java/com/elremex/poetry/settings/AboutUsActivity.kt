/*
 * Shows the app's about screen, with a toolbar that closes the screen, the app icon, the version
 * name and a button that starts an update check. Each tap creates a new Updater, shows a progress
 * dialog and passes a listener with two callbacks, both of which dismiss that dialog. When an
 * update is needed and isToMarket is false, storage permissions are requested first, and the
 * permission callback runs the check again. Permission and activity results are forwarded to
 * PermissionUtils so that its callback can fire. The Updater held at the time is released in
 * onDestroy.
 */
package com.elremex.poetry.settings

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calvilia.common.base.BaseActivity
import com.calvilia.common.uikit.toolbar.OnXToolBarBackClickListener
import com.calvilia.common.uikit.toolbar.XToolBarLayout
import com.calvilia.common.utils.utils.OsUtils
import com.calvilia.common.widget.utils.XStatusBarHelper
import com.calvilia.permissions.PermissionUtils
import com.elremex.poetry.R
import com.elremex.poetry.utils.Updater

class AboutUsActivity :BaseActivity(){

    /**
     * Holds the Updater from the latest check; each check replaces it, so onDestroy releases only
     * the most recent one.
     */
    private var updater: Updater? =null

    /**
     * Runs before the layout is set, making the status bar translucent with light-mode content.
     */
    override fun beforeOnCreate(savedInstanceState: Bundle?) {
        XStatusBarHelper.translucent(this)
        XStatusBarHelper.setStatusBarLightMode(this)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }
    override fun onCreate() {
       initData()
    }

    private fun initData(){
        val mToolBar:XToolBarLayout = this.findViewById(R.id.mToolBar);
        mToolBar.setTitle("关于我们");
        mToolBar.setTitleLayoutGravity(Gravity.CENTER_HORIZONTAL)
        mToolBar.setOnBackClickListener(object:OnXToolBarBackClickListener{
            override fun onBackClick(v: View?) {
                this@AboutUsActivity.finish()
            }

        })

        findViewById<ImageView>(R.id.ivLogo).setImageDrawable(OsUtils.getAppIcon(mActivity))
        // The label is a fixed prefix, then "V", then the version name, so a version name of 2.1
        // is shown after the prefix as V2.1.
        findViewById<TextView>(R.id.tvVersion).setText("版本号："+"V"+OsUtils.getVersionName(mActivity))
        findViewById<TextView>(R.id.tvCheckUpdate).setOnClickListener {
            initUpdater()
        }
    }

    private fun initUpdater(){
        updater = Updater(this@AboutUsActivity)
        showProgressDialog()
        // Only onNeedUpdate's isForce and isToMarket flags are used here; the version, market
        // package and URL arguments are ignored.
        updater?.checkUpdate(object :Updater.OnUpdateListener{
            override fun onNeedUpdate(
                version: String?,
                isForce: Boolean,
                isToMarket: Boolean,
                marketPackageName: String?,
                updateUrl: String?
            ) {
                dismissProgressDialog()
                // Market updates go straight to startUpdate with the force flag, while other
                // updates first need storage permissions.
                if(isToMarket){
                    updater?.startUpdate(isForce)
                }else{
                    requestPermission()
                }
            }

            override fun onNeedNotUpdate() {
                dismissProgressDialog()
                toast("已经是最新版本了")
            }

        })

    }

    private fun requestPermission(){
        val perms = arrayOf<String>(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        PermissionUtils.requestPermissionsWithDefaultDialog(this,
            1989,
            perms,
            object:PermissionUtils.OnPermissionCallback{
                // The list of permissions passed in is not examined; the callback simply reruns
                // the whole check with a fresh Updater.
                override fun onCallback(pers: Array<out String>?) {
                    initUpdater()
                }
            })
    }

    override fun onDestroy() {
        // The updater is released before the superclass teardown runs.
        updater?.onDestroy()
        super.onDestroy()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets PermissionUtils match the request code given in requestPermission and
        // invoke the matching callback.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PermissionUtils.onActivityResult(this, requestCode, resultCode, data)
    }



}
