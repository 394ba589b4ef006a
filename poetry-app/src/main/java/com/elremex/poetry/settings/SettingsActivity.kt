/*
 * Runs a settings screen that shows the login button label and the account-deletion entry
 * according to the login state stored in SpUtils. Its rows open web or in-app pages, show and
 * clear the cache size, delete the account and open a customer-service dialog. Any change to the
 * login state is followed by a RefreshDataEvent on EventBus. This activity subscribes to that
 * event between onCreate and onDestroy, and onRefreshEvent reapplies the same label and visibility
 * rule. Account deletion starts only from the confirm dialog, and local user info is cleared only
 * when the server answers with status "0".
 */
package com.elremex.poetry.settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.calvilia.common.base.BaseActivity
import com.calvilia.common.uikit.dialog.CustomDialog
import com.calvilia.common.uikit.toolbar.OnXToolBarBackClickListener
import com.calvilia.common.utils.utils.CacheUtils
import com.calvilia.common.utils.utils.ToastUtils
import com.calvilia.common.widget.utils.XStatusBarHelper
import com.elremex.poetry.R
import com.elremex.poetry.api.Api
import com.elremex.poetry.base.BaseData
import com.elremex.poetry.dialog.cs.DialogService
import com.elremex.poetry.dialog.cs.HomeServiceInfo
import com.elremex.poetry.dialog.cs.ServiceListInfo
import com.elremex.poetry.event.RefreshDataEvent
import com.elremex.poetry.utils.RouterPath
import com.elremex.poetry.utils.RouterUtils
import com.elremex.poetry.utils.SpUtils
import kotlinx.android.synthetic.main.activity_settings.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingsActivity : BaseActivity() {

    override fun beforeOnCreate(savedInstanceState: Bundle?) {
        XStatusBarHelper.translucent(this)
        XStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun onCreate() {
        // Must stay paired with the unregister in onDestroy, or EventBus keeps a reference to the
        // finished activity and keeps delivering events to it.
        EventBus.getDefault().register(this)
        mToolBar.setTitle("设置")
        mToolBar.setOnBackClickListener(object : OnXToolBarBackClickListener {
            override fun onBackClick(v: View?) {
                finish()
            }
        })


        // The same login rule also runs after the login button click and in onRefreshEvent. Change
        // all three together so the label and the deletion entry never disagree.
        if (SpUtils.getInstance(mActivity).isLogin) {
            mBtnLogin.setText("退出登录")
            delete_account.visibility = View.VISIBLE
        } else {
            mBtnLogin.setText("登录")
            delete_account.visibility = View.GONE
        }


        // 隐私政策
        mPrivacy.setOnClickListener {
            RouterUtils.navigationWeb(mActivity, RouterPath.PRIVACY_POLICY, null)
        }
        // 用户服务协议
        mService.setOnClickListener {
            RouterUtils.navigationWeb(mActivity, RouterPath.USER_SERVICE, null)
        }
        // 关于我们
        mAboutUs.setOnClickListener {
            RouterUtils.navigation(mActivity, RouterPath.ABOUT_US)
        }
        // 投稿
        mCommitArticle.setOnClickListener {
            RouterUtils.navigation(mActivity, RouterPath.COMMIT_ARTICLE)
        }
        // 广告管理
        mADSettings.setOnClickListener {
            RouterUtils.navigation(mActivity, RouterPath.AD_SETTINGS)
        }
        //意见反馈
        mTuCao.setOnClickListener {
            RouterUtils.navigation(mActivity, RouterPath.FEEDBACK)
        }
        // The size is read once here and read again only after a clear, so it can go stale if the
        // cache grows while the screen is open.
        mCacheItem.subText = CacheUtils.getTotalCacheSize(this)
        mCacheItem.setOnClickListener {
            CacheUtils.clearCache(this@SettingsActivity)
            mCacheItem.subText = CacheUtils.getTotalCacheSize(this@SettingsActivity)
        }
        delete_account.setOnClickListener {
            // Only the positive button calls destroyAccount. The negative button just dismisses
            // the dialog, and showing the dialog has no side effects.
            CustomDialog.Builder(mActivity)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .setTitle("注销账户")
                .setMessage("注销账户后您的账户信息和数据将会被清空，您确定要注销账户吗？")
                .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                    destroyAccount()
                })
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                })
                .create()
                .show()

        }
        // 登录
        mBtnLogin.setOnClickListener {
            // When logged in, clearing the user info logs out at once. Otherwise the login page
            // opens with type 1 in its bundle.
            if (SpUtils.getInstance(mActivity).isLogin) {
                SpUtils.getInstance(mActivity).clearUserInfo()
                EventBus.getDefault().post(RefreshDataEvent())
            } else {
                val bundle = Bundle()
                bundle.putInt("type", 1)
                RouterUtils.navigation(mActivity, RouterPath.LOGIN, bundle)
                // The event is posted right after navigation starts, so subscribers, this activity
                // included, re-read the login state immediately.
                EventBus.getDefault().post(RefreshDataEvent())
            }
            // Checking the state here updates the button at once after a logout, without waiting
            // for the event to be delivered.
            if (SpUtils.getInstance(mActivity).isLogin) {
                mBtnLogin.setText("退出登录")
                delete_account.visibility = View.VISIBLE
            } else {
                mBtnLogin.setText("登录")
                delete_account.visibility = View.GONE
            }
        }

        conn_us.setOnClickListener {
            contactService()
        }
    }

    //注销账户
    fun destroyAccount() {
        // Posts the stored token as the "token" parameter and parses the reply body as BaseData.
        OkGo.post<String>(Api.DESTROY_ACCOUNT)
                .params("token", SpUtils.getInstance(mActivity).token)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        // A null response, a non-successful response or any status other than "0"
                        // ends silently: there is no toast and the local login stays.
                        response?.run {
                            if (response.isSuccessful) {
                                val baseInfo = Gson().fromJson(
                                        response.body(),
                                    BaseData::class.java
                                )
                                // On success, clearing the user info and posting the event makes
                                // onRefreshEvent hide the deletion entry and show the login label.
                                if ("0" == baseInfo.status) {
                                    //注销成功
                                    ToastUtils.toast(mActivity,"注销成功")
                                    SpUtils.getInstance(mActivity).clearUserInfo()
                                    EventBus.getDefault().post(RefreshDataEvent())
                                }
                            }
                        }
                    }

                    // Every error path shows the same failure toast without reading the response.
                    override fun onError(response: Response<String>?) {
                        ToastUtils.toast(mActivity,"注销失败")
                    }
                })
    }

    /**
     * The dialog lists entries in the order they are added, so QQ comes before WeChat.
     */
    private fun contactService() {
        val serveList: MutableList<ServiceListInfo> = ArrayList()
        val qqService = ServiceListInfo(
            "QQ客服",
            R.drawable.icon_qq,
            "1对1为您服务，快速解答"
        )
        // Only the QQ entry gets a qqNum. The WeChat account appears only in that entry's title
        // text.
        qqService.qqNum = "100000001"
            qqService.platform = "qq"
        serveList.add(qqService)
        val wxService = ServiceListInfo(
            "微信客服:example_cs",
            R.drawable.icon_wechat,
            "1对1为您服务，添加微信，领取精美礼包"
        )
        wxService.platform = "wx"
        serveList.add(wxService)
        val info = HomeServiceInfo()
        info.platformlist = serveList
        val serviceDialog = DialogService(mActivity, info)
        serviceDialog.show()
    }

    /**
     * MAIN delivery lets this method touch views even when the event is posted from a network
     * callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshDataEvent) {
        if (SpUtils.getInstance(mActivity).isLogin) {
            mBtnLogin.setText("退出登录")
            delete_account.visibility = View.VISIBLE
        } else {
            mBtnLogin.setText("登录")
            delete_account.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
