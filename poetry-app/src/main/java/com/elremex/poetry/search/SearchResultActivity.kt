/*
 * Shows paged keyword search results for poems and lets the user start new searches from the same
 * screen. The initial keywords and type come from the intent, and the first page loads in
 * onCreate. Each pull-up load-more increments page and repeats the query stored in mContent.
 * searchData is the single network path: it replaces or appends to mPoetryList, refreshes the
 * adapter and ends load-more once the list holds as many rows as the server's total. The adapter
 * shares mPoetryList, so each change is followed by a notify call.
 */
package com.elremex.poetry.search

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.calvilia.common.base.BaseActivity
import com.calvilia.common.log.XLog
import com.calvilia.common.utils.recyclerview.DividerItemDecoration
import com.calvilia.common.utils.utils.OsUtils
import com.calvilia.common.utils.utils.ToastUtils
import com.calvilia.common.widget.utils.XStatusBarHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.elremex.poetry.R
import com.elremex.poetry.adapter.PoetryListAdapter
import com.elremex.poetry.bean.Poetry
import com.elremex.poetry.bean.PoetryRow
import com.elremex.poetry.utils.JsonUtils
import com.elremex.poetry.utils.RouterPath
import com.elremex.poetry.utils.RouterUtils
import com.elremex.poetry.utils.SpUtils
import kotlinx.android.synthetic.main.activity_search_result.*

class SearchResultActivity : BaseActivity(),View.OnClickListener {

    private lateinit var mAdapter: PoetryListAdapter
    // Passed by reference to the adapter, and item clicks index into it by position.
    private val mPoetryList = ArrayList<PoetryRow>()
    private var type = 0
    private var mContent:String? = null
    // One-based page number sent as pageNum; it is reset to 1 on a new search and advanced by
    // load-more.
    private var page = 1

    companion object{
        private const val pageSize = 10
    }

    override fun beforeOnCreate(savedInstanceState: Bundle?) {
        XStatusBarHelper.translucent(this)
        XStatusBarHelper.setStatusBarLightMode(this)
        // Read before onCreate because initView and the first loadData both depend on mContent.
        mContent = intent.getStringExtra("content")
        type = intent.getIntExtra("type",0)
        XLog.d("content: $mContent")
        XLog.d("type: $type")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_result
    }

    // Order matters: the views and adapter must exist before the response from loadData can fill
    // them.
    override fun onCreate() {
        initView()
        initAdapter()
        loadData()
        initRefresh()
    }

    private fun loadData(){

        // Uses isClear false: the first page lands in an empty list, and later load-more pages are
        // appended.
        searchData(mContent,false)

    }

    private fun initAdapter(){
        mAdapter = PoetryListAdapter(R.layout.item_poetry_list,mPoetryList)
        result_recycler.adapter = mAdapter
        result_recycler.layoutManager = LinearLayoutManager(this)
        result_recycler.addItemDecoration(DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL, OsUtils.dp2px(mActivity,10f),0))
        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The detail screen receives both the row's id and the whole serialized row.
            bundle.putString("idPoetryInfo",mPoetryList[position].idPoetryInfo)
            bundle.putSerializable("poetry",mPoetryList[position])
            RouterUtils.navigation(mActivity,RouterPath.POETRY_DETAIL,bundle)
        }
    }


    private fun initView() {

        status_bar_space.layoutParams.height = XStatusBarHelper.getStatusbarHeight(mActivity)
        search_back.setOnClickListener(this)
        search_tv.setOnClickListener(this)
        result_recycler.setOnClickListener(this)
        if (!TextUtils.isEmpty(mContent)){
            search_et.setText(mContent)
        }

        search_et.setOnEditorActionListener(object  : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchContent()
                    return true
                }
                return false
            }

        })


    }

    private fun initRefresh() {
        // Pull-to-refresh is off, so only load-more at the bottom fetches further pages.
        mSmartSwipeRefresh.setEnableRefresh(false)
        mSmartSwipeRefresh.setOnMultiListener(object : SimpleMultiListener() {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: after page 1, the first pull sends pageNum 2 with the same mContent.
                page += 1
                loadData()
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.search_back -> {
                finish()

            }
            R.id.search_tv -> {

                searchContent()
            }
        }
    }

    private fun searchContent(){

        // Whitespace-only input trims to empty and is ignored, leaving the current results in
        // place.
        if (search_et.text == null) return
        var content =  search_et.text.toString().trim { it <= ' ' }
        if (content.isEmpty()) return
        // A new query restarts at page 1, re-enables load-more that an earlier query may have
        // ended, and replaces the list through isClear true.
        page = 1
        mSmartSwipeRefresh.setNoMoreData(false)
        mContent = content
        searchData(content,true)
    }

    private fun searchData(keywords: String?, isClear: Boolean) {
        // The same keywords are sent as both the poetryPeople and content parameters.
        OkGo.post<String>("http://203.0.113.1:8090/app/TPoetryInfoC/list")
                .params("token", SpUtils.getInstance(mActivity).token)
                .params("poetryPeople", keywords)
                .params("content", keywords)
                .params("pageNum", page)
                .params("pageSize", pageSize)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        var isSuccess = false
                        // Ends the load-more animation on every successful response, whether or
                        // not rows came back.
                        mSmartSwipeRefresh?.finishLoadMore(true)

                        if (response != null) {
                            XLog.d("SEARCH -> Response:" + response.body())
                            val baseEntry =
                                JsonUtils.fromJson(response.body(), Poetry::class.java)
                            if (baseEntry.data?.rows != null) {
                                if (isClear){
                                    mPoetryList.clear()
                                }
                                mPoetryList.addAll(baseEntry.data.rows)
                                mAdapter.notifyDataSetChanged()
                                // Example: with total 25 and pageSize 10 the list grows to 10, 20,
                                // then 25 rows; at 25 the layout is told there is no more data.
                                if (mPoetryList.size >= baseEntry.data.total){
                                    mSmartSwipeRefresh?.finishLoadMoreWithNoMoreData()
                                }
                                isSuccess = true
                            } else {

                                // Marked as handled so only the no-data toast shows, not the
                                // network failure toast as well.
                                isSuccess = true
                                ToastUtils.toast(mActivity,"暂无数据")
                            }
                        }
                        if (!isSuccess) {

                            ToastUtils.toast(mActivity,"网络请求失败")
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // Rolls page back so the next load-more asks for the page that failed
                        // again.
                        page -= 1
                        mSmartSwipeRefresh?.finishLoadMore(false)

                        ToastUtils.toast(mActivity,"网络请求失败")
                    }
                })

    }



}
