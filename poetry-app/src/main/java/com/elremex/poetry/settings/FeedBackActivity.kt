/*
 * Collects user feedback made of a question type chosen from a list loaded from the server,
 * free-text content and a contact field, and posts them along with the stored token. The type list
 * is fetched once, when the recycler is set up. The adapter, the click handler and commit all read
 * the same mFeedbackTypeList, and mCurrentPos tracks the single selected item. commit checks the
 * two text fields and the selected type before posting, and it finishes the screen once a success
 * callback arrives.
 */
package com.elremex.poetry.settings

import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.calvilia.common.base.BaseActivity
import com.calvilia.common.uikit.toolbar.OnXToolBarBackClickListener
import com.calvilia.common.uikit.toolbar.XToolBarLayout
import com.calvilia.common.utils.utils.OsUtils
import com.calvilia.common.widget.cardview.XCardButton
import com.calvilia.common.widget.utils.XStatusBarHelper
import com.elremex.poetry.R
import com.elremex.poetry.api.Api
import com.elremex.poetry.adapter.FeedbackTypeAdapter
import com.elremex.poetry.bean.FeedbackType
import com.elremex.poetry.utils.FlowLayoutManager
import com.elremex.poetry.utils.JsonUtils
import com.elremex.poetry.utils.SpUtils

class FeedBackActivity : BaseActivity() {

    /**
     * Assigned in initTypeRecycler and notified after every selection change or load.
     */
    var mAdapter: FeedbackTypeAdapter? = null
    /**
     * Index of the selected type in mFeedbackTypeList. It starts at 0, which matches the first
     * loaded item being marked selected.
     */
    var mCurrentPos = 0;
    /**
     * The adapter is given this same list, so changes made here appear after notifyDataSetChanged.
     */
    val mFeedbackTypeList: MutableList<FeedbackType> = ArrayList()
    override fun beforeOnCreate(savedInstanceState: Bundle?) {
        XStatusBarHelper.translucent(this)
        XStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun onCreate() {
        val mToolBar: XToolBarLayout = this.findViewById(R.id.mToolBar);
        mToolBar.setTitle("吐槽一下");
        mToolBar.setOnBackClickListener(object : OnXToolBarBackClickListener {
            override fun onBackClick(v: View?) {
                this@FeedBackActivity.finish()
            }

        })

        findViewById<XCardButton>(R.id.mBtnCommit).setOnClickListener {
            commit()
        }

        initTypeRecycler()

    }

    private fun initTypeRecycler() {
        findViewById<RecyclerView>(R.id.mTypeRecycler).layoutManager =
            FlowLayoutManager(
                0,
                OsUtils.dp2px(mActivity, 16f),
                OsUtils.dp2px(mActivity, 16f)
            )
        mAdapter = FeedbackTypeAdapter(R.layout.item_feedback_list, mFeedbackTypeList);
        findViewById<RecyclerView>(R.id.mTypeRecycler).adapter = mAdapter;
        mAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping the item that is already selected does nothing. Otherwise the flag moves
                // from the old index to the new one, so only one item stays selected; going from 0
                // to 2, for example, clears item 0 and sets item 2.
                if (mCurrentPos == position) return
                mFeedbackTypeList[mCurrentPos].isSelected = false
                mFeedbackTypeList[position].isSelected = true
                mCurrentPos = position
                mAdapter?.notifyDataSetChanged()
            }
        })
        loadQuestType()
    }

    /**
     * Filled from the selected type just before the post in commit.
     */
    var idQuestionType = ""
    private fun loadQuestType() {
        OkGo.post<String>(Api.FEED_BACK_TYPE_LIST)
            .params("token", SpUtils.getInstance(mActivity).token)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>?) {
                    // Null or unsuccessful responses are dropped silently, which leaves the list
                    // as it was.
                    if (response == null || !response.isSuccessful()) return
                    val data = JsonUtils.fromJsonList(response.body(), FeedbackType::class.java).data
                    // An empty or missing list leaves mFeedbackTypeList empty, and commit then
                    // stops at the type check.
                    if (!data.isNullOrEmpty()) {
                        mFeedbackTypeList.addAll(data)
                        mFeedbackTypeList[0].isSelected = true
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            })
    }

    private fun commit() {
        val content = findViewById<EditText>(R.id.mEtContent).text
        // isNullOrBlank rejects text that is empty or holds only whitespace.
        if (content.isNullOrBlank()) {
            this.toast("请输入意见内容")
            return
        }
        val phone = findViewById<EditText>(R.id.mEtPhone).text
        if (phone.isNullOrBlank()) {
            this.toast("请输入联系方式")
            return
        }

        // getOrNull gives null when the list is empty, so the elvis branch shows a toast and
        // returns before any request is made.
        idQuestionType = mFeedbackTypeList.getOrNull(mCurrentPos)?.idQuestionType ?: return this.toast("请选择问题类型")

        // Both text fields are read again here and sent in string form.
        OkGo.post<String>(Api.FEED_BACK)
            .params("token", SpUtils.getInstance(mActivity).token)
            .params("idQuestionType", idQuestionType)
            .params("content", findViewById<EditText>(R.id.mEtContent).text.toString())
            .params("contact", findViewById<EditText>(R.id.mEtPhone).text.toString())
            .execute(object : StringCallback() {
                // The response body is not inspected; reaching onSuccess is enough to thank the
                // user and close the screen.
                override fun onSuccess(response: Response<String?>?) {
                    this@FeedBackActivity.toast("感谢您的建议")
                    this@FeedBackActivity.finish()
                }

                // On error the screen stays open with its input intact, so the user can press
                // commit again.
                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    this@FeedBackActivity.toast("网络请求失败")
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }
}
