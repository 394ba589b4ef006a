/*
 * Runs the login screen: it checks that the phone and password fields are not blank, then hands
 * the trimmed values to LoginViewModel.login. An observer on userInfoData treats any emission as a
 * successful login. If type is 1 it posts RefreshDataEvent; otherwise it routes to MAIN. In both
 * cases it then finishes. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, so a CloseActivityEvent (posted by RegisterActivity) closes it while it is alive.
 */
package com.elremex.poetry.user

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.calvilia.common.base.BaseActivity
import com.calvilia.common.uikit.toolbar.XToolBarLayout
import com.calvilia.common.utils.utils.EditTextUtils
import com.calvilia.common.widget.cardview.XCardButton
import com.calvilia.common.widget.imageview.XImageView
import com.calvilia.common.widget.utils.XStatusBarHelper
import com.elremex.poetry.R
import com.elremex.poetry.bean.UserInfo
import com.elremex.poetry.event.CloseActivityEvent
import com.elremex.poetry.event.RefreshDataEvent
import com.elremex.poetry.mvvm.login.LoginViewModel
import com.elremex.poetry.utils.RouterPath
import com.elremex.poetry.utils.RouterUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity() {

    /**
     * Read from the "type" intent extra. A value of 1 means a successful login or the skip link
     * just closes this screen; any other value routes to MAIN first.
     */
    var type = 0
    /**
     * Tracks the visibility state last applied by the eye icon; false until the first tap.
     */
    private var isShowing = false

    override fun getLayoutId() = R.layout.activity_login

    lateinit var mLoginViewModel: LoginViewModel

    override fun beforeOnCreate(savedInstanceState: Bundle?) {
        XStatusBarHelper.translucent(this)
        //将状态栏图标和字体设置为深色
        XStatusBarHelper.setStatusBarLightMode(this)

        // Defaults to 0 when the extra is absent, which selects the route-to-MAIN path.
        type = intent.getIntExtra("type", 0)
    }

    override fun onCreate() {
        // Paired with unregister in onDestroy; without it onPageEvent would never receive
        // CloseActivityEvent.
        EventBus.getDefault().register(this)

        mLoginViewModel = LoginViewModel(this)
        val mToolBar = findViewById<XToolBarLayout>(R.id.mToolBar)
        mToolBar.setBackIcon(R.drawable.icon_close)
        mToolBar.title = "登录"
        mToolBar.setBackIconVisibility(View.GONE)
        mToolBar.gravity = Gravity.CENTER_HORIZONTAL



        // The emitted UserInfo is never read, and a null emission still counts as success.
        mLoginViewModel.userInfoData.observe(this, object : Observer<UserInfo> {
            override fun onChanged(t: UserInfo?) {
                // For example, with type 1 the event is posted and the activity finishes without
                // opening MAIN.
                if (type == 1) EventBus.getDefault().post(RefreshDataEvent())
                else {
                    RouterUtils.navigation(mActivity, RouterPath.MAIN)
                }

                finish()
            }
        })

        // 设置密码长度最大16位
        EditTextUtils.setMaxLength(findViewById(R.id.mEtPwd), 16)
        EditTextUtils.setMaxLength(findViewById(R.id.mEtConfirmPwd), 16)
        EditTextUtils.setMaxLength(findViewById(R.id.mEtPhone), 11)
        EditTextUtils.setFilters(findViewById(R.id.mEtPwd), "[^a-zA-Z0-9]")

        // The skip link mirrors the observer's branches without logging in.
        findViewById<TextView>(R.id.tvGo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (type == 1) {
                    finish()
                } else {
                    RouterUtils.navigation(mActivity, RouterPath.MAIN)
                    finish()
                }
            }
        })
        findViewById<XCardButton>(R.id.mBtnCommit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startLogin()
            }
        })
        findViewById<XImageView>(R.id.mIvShowPwd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both ifs read isShowing before it flips below, so exactly one runs per tap; for
                // example, false leads to showPassword, then isShowing becomes true and the icon
                // is activated.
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
        findViewById<TextView>(R.id.tvRegister).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Forwards this activity's extras, so RegisterActivity reads the same "type"
                // value.
                RouterUtils.navigation(mActivity, RouterPath.REGISTER, intent.extras)
            }
        })


    }

    private fun startLogin() {
        // isNullOrEmpty catches empty text and the trim check catches whitespace-only input such
        // as "   "; the first failing field shows a toast and stops the login.
        if (findViewById<EditText>(R.id.mEtPhone).text.isNullOrEmpty() || findViewById<EditText>(R.id.mEtPhone).text.toString().trim().isEmpty()) {
            toast("请输入手机号")
            return
        }
        if (findViewById<EditText>(R.id.mEtPwd).text.isNullOrEmpty() || findViewById<EditText>(R.id.mEtPwd).text.toString().trim().isEmpty()) {
            toast("请输入密码")
            return
        }


        // Values are trimmed before sending, so " abc " is sent as "abc".
        val mobile = findViewById<EditText>(R.id.mEtPhone).text.toString().trim()
        val pwd = findViewById<EditText>(R.id.mEtPwd).text.toString().trim()
        mLoginViewModel.login(mobile, pwd)


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPageEvent(event: CloseActivityEvent) {
        finish()
    }


    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
