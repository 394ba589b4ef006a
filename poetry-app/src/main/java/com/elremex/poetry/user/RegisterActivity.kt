/*
 * Runs the registration screen: it validates the phone, password and confirmation fields in order,
 * shows a progress dialog, then calls LoginViewModel.register with the trimmed values. An observer
 * on userInfoData treats any emission as success. With type 1 it only finishes. Otherwise it
 * routes to MAIN, posts CloseActivityEvent so the EventBus-registered LoginActivity closes too,
 * and then finishes itself.
 */
package com.elremex.poetry.user

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.calvilia.common.uikit.toolbar.XToolBarLayout
import com.calvilia.common.utils.utils.EditTextUtils
import com.calvilia.common.widget.cardview.XCardButton
import com.calvilia.common.widget.imageview.XImageView
import com.calvilia.common.widget.utils.XStatusBarHelper
import com.elremex.poetry.R
import com.elremex.poetry.bean.UserInfo
import com.elremex.poetry.event.CloseActivityEvent
import com.elremex.poetry.mvvm.login.LoginViewModel
import com.elremex.poetry.utils.RouterPath
import com.elremex.poetry.utils.RouterUtils
import org.greenrobot.eventbus.EventBus

class RegisterActivity : com.calvilia.common.base.BaseActivity() {

    /**
     * Comes from the extras LoginActivity forwards when it opens this screen.
     */
    private var type = 0
    private var isShowing = false

    private lateinit var mLoginViewModel: LoginViewModel

    override fun getLayoutId() = R.layout.activity_register


    override fun beforeOnCreate(savedInstanceState: Bundle?) {
        XStatusBarHelper.translucent(this)
        //将状态栏图标和字体设置为深色
        XStatusBarHelper.setStatusBarLightMode(this)

        type=intent.getIntExtra("type", 0)
    }

    override fun onCreate() {
        mLoginViewModel = LoginViewModel(this)
        val mToolBar = findViewById<XToolBarLayout>(R.id.mToolBar)
        mToolBar.title = "注册"
        mToolBar.setBackIcon(R.drawable.icon_close)
        mToolBar.setBackIconVisibility(View.GONE)
        mToolBar.gravity = Gravity.CENTER_HORIZONTAL



        // Any emission, null included, is handled as a completed registration; the value itself is
        // not read.
        mLoginViewModel.userInfoData.observe(this, object : Observer<UserInfo?> {
            override fun onChanged(t: UserInfo?) {
                // With type 1 no event is posted, so LoginActivity stays open.
                if (type == 1) finish()
                else {
                    RouterUtils.navigation(mActivity, RouterPath.MAIN)
                    // This activity never registers with EventBus, so it must finish itself
                    // explicitly on the next line.
                    EventBus.getDefault().post(CloseActivityEvent())
                    finish()
                }

            }
        })

        // 设置密码长度最大16位
        EditTextUtils.setMaxLength(findViewById(R.id.mEtPwd), 16)
        EditTextUtils.setMaxLength(findViewById(R.id.mEtConfirmPwd), 16)
        EditTextUtils.setMaxLength(findViewById(R.id.mEtPhone), 11)
        EditTextUtils.setFilters(findViewById(R.id.mEtPwd), "[^a-zA-Z0-9]")

        findViewById<XCardButton>(R.id.mBtnCommit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startRegister()
            }
        })

        findViewById<XImageView>(R.id.mIvShowPwd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same toggle as on the login screen: the current state picks hide or show, then
                // flips and updates the icon's activated state.
                if (isShowing) {
                    EditTextUtils.hidePassword(findViewById(R.id.mEtPwd))
                }

                if (!isShowing) {
                    EditTextUtils.showPassword(findViewById(R.id.mEtPwd))
                }
                isShowing = !isShowing


                findViewById<XImageView>(R.id.mIvShowPwd).isActivated=isShowing
            }
        })



    }

    private fun startRegister() {
        // Checks run as phone, password blank, password length, then confirmation match; the first
        // failure shows a toast and returns.
        if (findViewById<EditText>(R.id.mEtPhone).text.isNullOrEmpty() || findViewById<EditText>(R.id.mEtPhone).text.toString().trim().isEmpty()) {
            toast("请输入手机号")
            return
        }
        if (findViewById<EditText>(R.id.mEtPwd).text.isNullOrEmpty() || findViewById<EditText>(R.id.mEtPwd).text.toString().trim().isEmpty()) {
            toast("请输入密码")
            return
        }

        // Length is measured after trimming, so " abcde " counts as 5 characters and is rejected.
        if (findViewById<EditText>(R.id.mEtPwd).text.toString().trim().length < 6) {
            toast("密码不低于6位")
            return
        }
        // Compares the untrimmed texts, so "abc123" and "abc123 " count as a mismatch.
        if (!TextUtils.equals(findViewById<EditText>(R.id.mEtPwd).text.toString(), findViewById<EditText>(R.id.mEtConfirmPwd).text.toString())) {
            toast("两次输入的密码不一致")
            return
        }


        // Shown only once every check has passed.
        showProgressDialog()

        val mobile = findViewById<EditText>(R.id.mEtPhone).text.toString().trim()
        val pwd = findViewById<EditText>(R.id.mEtPwd).text.toString().trim()
        val confirmPwd = findViewById<EditText>(R.id.mEtConfirmPwd).text.toString().trim()
        // The confirmation is sent as well, even though it has already been checked for a match
        // above.
        mLoginViewModel.register(mobile, pwd, confirmPwd)


    }

}
