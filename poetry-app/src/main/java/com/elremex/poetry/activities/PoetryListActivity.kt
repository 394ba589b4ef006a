/*
 * Shows a paged list of poems filtered by the type and title intent extras, which are sent as the
 * tag id and the poet name. The list, the adapter and the page counter are shared state.
 * Pull-to-refresh resets the page to 1 and empties the list, and load-more advances the page. Each
 * loadData response appends its rows and tells the refresh layout whether the request succeeded
 * and whether more pages remain. Tapping a row opens the detail screen with that row's id and the
 * row itself.
 */
package com.elremex.poetry.activities

import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.calvilia.common.base.BaseActivity
import com.calvilia.common.log.XLog
import com.calvilia.common.uikit.toolbar.XToolBarLayout
import com.calvilia.common.utils.utils.ToastUtils
import com.calvilia.common.widget.utils.XStatusBarHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.elremex.poetry.R
import com.elremex.poetry.api.Api
import com.elremex.poetry.adapter.PoetryListAdapter
import com.elremex.poetry.bean.Poetry
import com.elremex.poetry.bean.PoetryRow
import com.elremex.poetry.utils.JsonUtils
import com.elremex.poetry.utils.RouterPath
import com.elremex.poetry.utils.RouterUtils
import com.elremex.poetry.utils.SpUtils

class PoetryListActivity : BaseActivity() {
    /**
     * Read in onCreate. title serves both as the toolbar title and as the poetryPeople filter.
     */
    private var type: String? = null
    private var title: String? = null
    private var mAdapter: PoetryListAdapter? = null
    /**
     * Handed to the adapter by reference, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private val mPoetryList: MutableList<PoetryRow> = mutableListOf()
    /**
     * One-based page number sent as pageNum. It changes only in the load-more and refresh
     * callbacks and in onError.
     */
    private var page = 1
    private val pageSize = 10
    override fun beforeOnCreate(savedInstanceState: Bundle?) {
        XStatusBarHelper.translucent(this)
        XStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_poetry_list
    }

    override fun onCreate() {
        // Extras are read before initView and loadData, which both use them. The first load passes
        // false, so its completion calls finishRefresh.
        type = intent.getStringExtra("type")
        title = intent.getStringExtra("title")
        initView()
        initAdapter()
        initRefresh()
        loadData(false)
    }

    private fun initView() {
        findViewById<XToolBarLayout>(R.id.mToolBar).run {
            setTitle(this@PoetryListActivity.title)
            setGravity(Gravity.START)
            setOnBackClickListener {
                finish()
            }
        }
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.mRecycler).run {
            layoutManager = LinearLayoutManager(mActivity)
            mAdapter = PoetryListAdapter(R.layout.item_poetry_list, mPoetryList)
            adapter = mAdapter
            // position indexes mPoetryList directly, which matches the rows because the adapter
            // displays that same list.
            mAdapter?.setOnItemClickListener { _, _, position ->
                val bundle = Bundle()
                bundle.putString("idPoetryInfo", mPoetryList[position].idPoetryInfo)
                // putSerializable requires PoetryRow to be Serializable. The detail screen
                // receives both the id and the whole row.
                bundle.putSerializable("poetry", mPoetryList[position])
                RouterUtils.navigation(mActivity, RouterPath.POETRY_DETAIL, bundle)
            }
        }
    }

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.mSwipeRefresh).run {
            setDragRate(0.5f);
            setReboundDuration(300);
            setEnableRefresh(true);
            setEnableLoadMore(true);
            setEnableAutoLoadMore(true);
            setEnablePureScrollMode(false);
            setEnableOverScrollBounce(true);
            setEnableScrollContentWhenLoaded(true);
            setEnableHeaderTranslationContent(true);
            setEnableFooterTranslationContent(true);
            // Together with auto load-more, this lets paging start even when the first page does
            // not fill the screen.
            setEnableLoadMoreWhenContentNotFull(true);
            setEnableOverScrollDrag(false);
            setEnableScrollContentWhenRefreshed(true);
            setDisableContentWhenRefresh(false);
            setDisableContentWhenLoading(false);
            setOnMultiListener(object : SimpleMultiListener() {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is advanced before the request, and onError steps it back so the
                    // next attempt asks for the same page.
                    page++
                    loadData(true)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // The list is cleared and the adapter notified before reloading, so rows from
                    // earlier pages are not mixed with the new page 1.
                    page = 1
                    mPoetryList.clear()
                    mAdapter?.notifyDataSetChanged()
                    loadData(false)
                }
            })
        }
    }

    private fun loadData(isLoadMore: Boolean) {
        OkGo.post<String>(Api.POETRY_LIST)
                .run {
                    params("token", SpUtils.getInstance(mActivity).token)
                    params("idPoetryTagInfo", type)
                    params("poetryPeople", title)
                    params("pageNum", page.toString())
                    params("pageSize", pageSize.toString())
                    execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            // Tells the refresh layout which gesture finished, based on the flag
                            // passed to loadData.
                            if (isLoadMore) {
                                findViewById<SmartRefreshLayout>(R.id.mSwipeRefresh).finishLoadMore(true)
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.mSwipeRefresh).finishRefresh(true)
                            }
                            if (response != null) {
                                XLog.d("POETRY_CATEGORY -> Response:${response.body()}")
                                val data = JsonUtils.fromJson<Poetry>(response.body(), Poetry::class.java).data
                                if (data?.rows != null) {
                                    // Rows are only appended, so on a refresh this relies on
                                    // onRefresh having already cleared the list.
                                    mPoetryList.addAll(data.rows!!)
                                    mAdapter?.notifyDataSetChanged()
                                    // Compares the accumulated count with the server total. With
                                    // total 23 and pageSize 10, the size goes 10, 20, 23, and only
                                    // after the third page does 23 >= 23 stop further load-more.
                                    if (mPoetryList.size >= data.total) {
                                        findViewById<SmartRefreshLayout>(R.id.mSwipeRefresh).finishLoadMoreWithNoMoreData()
                                    }
                                } else {
                                    // Missing rows on a load-more mark the end of the list. On a
                                    // refresh, only the toast is shown.
                                    if (isLoadMore) {
                                        findViewById<SmartRefreshLayout>(R.id.mSwipeRefresh).setNoMoreData(true)
                                    }
                                    ToastUtils.toast(mActivity, "暂无数据")
                                }
                            } else {
                                // A null response is reported as a network failure even though
                                // onSuccess was called.
                                ToastUtils.toast(mActivity, "网络请求失败")
                            }
                        }

                        override fun onError(response: Response<String>?) {
                            super.onError(response)
                            // Undoes the increment made in onLoadMore so a retry requests the same
                            // page.
                            page--
                            if (isLoadMore) {
                                findViewById<SmartRefreshLayout>(R.id.mSwipeRefresh).finishLoadMore(false)
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.mSwipeRefresh).finishRefresh(false)
                            }
                            ToastUtils.toast(mActivity, "网络请求失败")
                        }
                    })
                }
    }
}
