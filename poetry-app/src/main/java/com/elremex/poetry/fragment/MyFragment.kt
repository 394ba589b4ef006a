/*
 * Shows the signed-in user's collected poems in a vertical list and offers buttons for settings, a
 * day/night skin toggle and the app's market page. A list is fetched with the stored token, parsed
 * into rows and copied into one list that the adapter shares, so the adapter sees every reload. A
 * RefreshDataEvent on the bus triggers a reload, and the skin toggle posts SkinChangEvent so other
 * screens can react. The bus subscription lasts from view creation until the view is destroyed.
 */
package com.elremex.poetry.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.calvilia.common.base.BaseFragment
import com.calvilia.common.log.XLog
import com.calvilia.common.utils.utils.ApkUtils
import com.calvilia.common.utils.utils.FileUtils
import com.calvilia.common.utils.utils.ToastUtils
import com.calvilia.skin.xskinloader.ext.SkinSave
import com.elremex.poetry.R
import com.elremex.poetry.adapter.PoetryListAdapter
import com.elremex.poetry.bean.PoetryRow
import com.elremex.poetry.event.RefreshDataEvent
import com.elremex.poetry.event.SkinChangEvent
import com.elremex.poetry.utils.JsonUtils
import com.elremex.poetry.utils.RouterPath
import com.elremex.poetry.utils.RouterUtils
import com.elremex.poetry.utils.SpUtils
import kotlinx.android.synthetic.main.fragment_my.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFragment : BaseFragment() {

    /**
     * Assigned in initView, which afterOnCreateView runs before any load, so the network callback
     * can always call notifyDataSetChanged.
     */
    private lateinit var mAdapter: PoetryListAdapter
    /**
     * The adapter holds this same list, so reloads clear and refill it in place instead of
     * assigning a new list.
     */
    private var mPoetryList: MutableList<PoetryRow> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    override fun beforeOnCreateView(savedInstanceState: Bundle?) {

    }

    /**
     * Registering comes first so refresh events are received. initView must come before the loads
     * because their callback uses mAdapter.
     */
    override fun afterOnCreateView(rootView: View?) {
        EventBus.getDefault().register(this)
        initView()
        initData()
        initListener()
        loadCollectionData()
    }

    private fun initListener() {
        tv_setting.setOnClickListener { RouterUtils.navigation(mActivity, RouterPath.SETTINGS) }
        tv_day_night.setOnClickListener {
            // The stored flag decides the direction. Each branch writes the new flag and posts
            // SkinChangEvent only after a skin has been loaded.
            if (SpUtils.getInstance(mActivity).isNightMode()) {
                SkinSave.getInstance(mActivity).loadDefaultSkin()
                SpUtils.getInstance(mContext).setNightMode(false)
                EventBus.getDefault().post(SkinChangEvent())
            } else {
                // The night skin is copied out of the assets on first use
                val skinFileExist = FileUtils.isSkinFileExist(mContext, "night.skin")
                // On first use the skin is copied out of the assets. If the copy returns null,
                // nothing is loaded and the flag stays off.
                if (!skinFileExist) {
                    val nightSkinPath = FileUtils.copyAssetsSkinFile(mActivity, "skin/night.skin", "night.skin")
                    XLog.d("defaultSkinPath:---path> $nightSkinPath")
                    if (null != nightSkinPath) {
                        XLog.d("defaultSkinPath:---> $nightSkinPath")
                        SkinSave.getInstance(mActivity).loadSkin(nightSkinPath)
                        SpUtils.getInstance(mContext).setNightMode(true)
                        ToastUtils.toast(mActivity, "日间")
                        EventBus.getDefault().post(SkinChangEvent())
                    }
                }
                // This tests the value captured before the copy, so a file copied just above does
                // not make this branch run again.
                if (skinFileExist) {
                    val nightSkinPath = FileUtils.getSkinFilePath(mContext, "night.skin")
                    if (null != nightSkinPath) {
                        XLog.d("defaultSkinPath:???---> $nightSkinPath")
                        SkinSave.getInstance(mActivity).loadSkin(nightSkinPath)
                        SpUtils.getInstance(mContext).setNightMode(true)
                        EventBus.getDefault().post(SkinChangEvent())
                    }
                }

            }
            // The label is read back from the flag, so it matches the real state even when neither
            // branch changed anything.
            if (SpUtils.getInstance(mActivity).isNightMode()) {
                tv_day_night.text = "日间"
            } else {
                tv_day_night.text = "夜间"
            }
        }
        tv_love.setOnClickListener {
            ApkUtils.toMarket(mActivity, mActivity.packageName, null)
        }
    }

    /**
     * Sends the token and parses the body into a wrapper whose data holds the rows. A failed
     * response or null data leaves the current list unchanged. Non-null data replaces the whole
     * list.
     */
    private fun loadCollectionData() {
        OkGo.post<String>("http://203.0.113.1:8090/app/ArticleCollectC/myList")
            .params("token", SpUtils.getInstance(mActivity).token)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    XLog.d("MY_COLLECTION response: ${response?.body()}")
                    if (response?.isSuccessful == true) {
                        val entryList =
                            JsonUtils.fromJsonList(response.body(), PoetryRow::class.java)
                        if (entryList?.data != null) {
                            mPoetryList.clear()
                            mPoetryList.addAll(entryList.data!!)
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }
            })
    }

    private fun initView() {
        mBottomRecycler.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        mAdapter = PoetryListAdapter(R.layout.item_poetry_list, mPoetryList)
        mBottomRecycler.adapter = mAdapter
        // Passes both the id and the whole row, which must be Serializable, to the detail screen.
        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("idPoetryInfo", mPoetryList[position].idPoetryInfo)
            bundle.putSerializable("poetry", mPoetryList[position])
            RouterUtils.navigation(mActivity, RouterPath.POETRY_DETAIL, bundle)
        }
        if (SpUtils.getInstance(mActivity).isNightMode()) {
            tv_day_night.text = "日间"
        } else {
            tv_day_night.text = "夜间"
        }

    }


    /**
     * Runs on the main thread because the reload ends by updating the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshDataEvent) {
        initData()
    }

    private fun initData() {
        loadCollectionData()
    }

    override fun onDestroyView() {
        // This matches the register call in afterOnCreateView. EventBus rejects a second
        // registration of the same subscriber when the view is recreated.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
