/*
 * Shows a daily recommended poem with today's date, and lets the user open its detail page,
 * collect or uncollect it, share it, or double-tap for a reward ad. When the view is created, one
 * POST fetches the recommendation into the poetry field, and initData then fills the views and
 * attaches every click handler. Collection state lives in isCollected, which is read from the
 * server by checkPoetryIsCollected and flipped by toggleCollected. Each successful toggle posts a
 * RefreshDataEvent, which this fragment also receives through EventBus to re-read the state.
 * Registration in afterOnCreateView is paired with unregistration in onDestroyView.
 */
package com.elremex.poetry.fragment

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.calvilia.common.base.BaseFragment
import com.calvilia.common.log.XLog
import com.calvilia.common.utils.utils.ClickHelper
import com.calvilia.common.utils.utils.ToastUtils
import com.calvilia.common.widget.imageview.XImageView
import com.calvilia.filechooser.FileShare
import com.dorrilor.adcore.base.ADCallback
import com.elremex.poetry.R
import com.elremex.poetry.api.Api
import com.elremex.poetry.base.BaseData
import com.elremex.poetry.bean.PoetryRow
import com.elremex.poetry.event.RefreshDataEvent
import com.elremex.poetry.utils.ADHelper
import com.elremex.poetry.utils.CalendarHelper
import com.elremex.poetry.utils.JsonUtils
import com.elremex.poetry.utils.RouterPath
import com.elremex.poetry.utils.RouterUtils
import com.elremex.poetry.utils.SpUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendFragment : BaseFragment() {
    /**
     * Stays null until the recommendation response arrives; the click, collect and share handlers
     * all read this shared field.
     */
    private var poetry: PoetryRow? = null
    /**
     * Mirrors the server's collected flag and decides whether toggleCollected calls the collect or
     * the uncollect endpoint.
     */
    private var isCollected = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend
    }

    override fun beforeOnCreateView(savedInstanceState: Bundle?) {

    }


    override fun afterOnCreateView(rootView: View) {
        // Registers for RefreshDataEvent so that onRefreshEvent can receive it; onDestroyView
        // undoes this, so each created view is registered exactly once.
        EventBus.getDefault().register(this)

        val calendar = CalendarHelper()

        requireView().findViewById<TextView>(R.id.tv_day).text = calendar.dayOfMonth.toString()
        requireView().findViewById<TextView>(R.id.tv_month).text = calendar.getMonthEnglish()
        requireView().findViewById<TextView>(R.id.tv_year).text = calendar.year.toString()

        // The token from SpUtils is sent with the request, and the result drives everything else
        // on the page through initData.
        OkGo.post<String>(Api.RECOMMEND_TODAY)
            .params("token", SpUtils.getInstance(mActivity).token)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // The response can arrive after the view is destroyed; initData relies on
                    // requireView, which would throw without this check.
                    if (view == null) return
                    response.body()?.let {
                        val result = JsonUtils.fromJsonList(it, PoetryRow::class.java)

                        // Only the first row of the returned list is used. If data is null, poetry
                        // becomes null, and initData then attaches only the collection and share
                        // handlers.
                        poetry = result.data?.get(0)

                        initData()
                    }
                }

            })

    }

    private fun initData() {
        // Logs the row as JSON; when poetry is null this logs the text null.
        XLog.d("poetry: ${Gson().toJson(poetry)}")
        // All content and navigation setup runs only for a non-null poem, whereas the collection
        // and share handlers below are attached unconditionally.
        poetry?.apply {
            requireView().findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml(this.content_html)
            requireView().findViewById<TextView>(R.id.tv_details_auther).text =
                this.poetryPeople
            requireView().findViewById<TextView>(R.id.tv_details_title).text =
                this.poetryName

            // Queried as soon as the poem id is known, so that the collect icon colour matches the
            // server state.
            checkPoetryIsCollected()
            requireView().findViewById<TextView>(R.id.tv_details_title)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        // The detail page receives both the id and the whole serialized row.
                        bundle.putString("idPoetryInfo", poetry!!.idPoetryInfo)
                        bundle.putSerializable("poetry", poetry)
                        RouterUtils.navigation(
                            mActivity,
                            RouterPath.POETRY_DETAIL,
                            bundle
                        )
                    }

                })
            // A double tap shows a reward ad, a single tap opens the detail page
            ClickHelper.multiClicks(requireView().findViewById<TextView>(R.id.tv_content))
                .call(object : ClickHelper.OnMultiClickListener {
                    override fun onClickTwice(view: View?) {
                        showAd()
                    }

                    // Opens the same detail page with the same two extras as tapping the title.
                    override fun onClickOnce(view: View?) {
                        val bundle = Bundle()
                        bundle.putString("idPoetryInfo", poetry!!.idPoetryInfo)
                        bundle.putSerializable("poetry", poetry)

                        RouterUtils.navigation(mActivity, RouterPath.POETRY_DETAIL, bundle)
                    }
                })
        }

        requireView().findViewById<LinearLayout>(R.id.ll_collection)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A logged-out user is sent to the login page with type 1 instead of toggling.
                    if (SpUtils.getInstance(mActivity).isLogin) {
                        toggleCollected()
                    } else {
                        val bundle = Bundle()
                        bundle.putInt("type", 1)
                        RouterUtils.navigation(mActivity, RouterPath.LOGIN, bundle)
                    }

                }
            })

        requireView().findViewById<LinearLayout>(R.id.ll_share)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    sharePoetry()
                }

            })
    }

    fun showAd() {
        // Ad data is initialized first. On success a reward ad is shown in the hosting activity
        // under the placement name reward_video; on failure nothing happens.
        ADHelper.getInstance().initADData(object : ADHelper.OnInitCallback {
            override fun onSuccess(isShowAD: Boolean) {
                ADHelper.getInstance().showRewardAD(
                    mActivity, "reward_video",
                    object : ADCallback() {
                        override fun onReward() {
                            super.onReward()
                        }

                        override fun onADClick() {
                            super.onADClick()
                        }

                        override fun onADShow() {
                            super.onADShow()
                        }

                        override fun onADSkip() {
                            super.onADSkip()
                        }

                        override fun onADLoaded() {
                            super.onADLoaded()
                        }
                    })
            }

            override fun onFailed() {
            }

        })
    }

    private fun checkPoetryIsCollected() {
        // The id can be null when no poem was loaded; it is passed to the request as it is.
        val articleContentId = poetry?.idPoetryInfo

        OkGo.post<String>(Api.IS_COLLECTED)
            .params("articleContentId", articleContentId)
            .params("token", SpUtils.getInstance(mActivity).token)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // Non-successful responses leave isCollected and the icon untouched.
                    if (response.isSuccessful) {
                        val data = Gson().fromJson(response.body(), BaseData::class.java)
                        // The response's data field is compared as text: only the string 1 counts
                        // as collected, and any other value, including null, counts as not
                        // collected.
                        if (TextUtils.equals(data.data.toString(), "1")) {
                            //已经收藏
                            isCollected = true
                            // The view may be gone by the time the response arrives, so the safe
                            // call skips the tint instead of throwing.
                            view?.findViewById<XImageView>(R.id.mIvCollect)
                                ?.setColorFilterOverride(
                                    ContextCompat.getColor(
                                        mActivity,
                                        R.color.poetry_text_color_golden
                                    )
                                )
                        } else {
                            isCollected = false
                            view?.findViewById<XImageView>(R.id.mIvCollect)?.setColorFilterOverride(
                                ContextCompat.getColor(mActivity, R.color.poetry_light_gray_text_color)
                            )
                        }
                    }
                }
            })

    }


    private fun toggleCollected() {
        val articleContentId = poetry?.idPoetryInfo
        // For example, with isCollected true the uncollect endpoint is called, and a status of 0
        // turns the flag false and tints the icon gray; with false the collect endpoint is called,
        // and a status of 0 turns it true and golden.
        if (isCollected) {
            OkGo.post<String>(Api.UNCOLLECT)
                .params("articleContentId", articleContentId)
                .params("token", SpUtils.getInstance(mActivity).token)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        if (response.isSuccessful) {
                            val data = Gson().fromJson(response.body(), BaseData::class.java)
                            // Only a status of 0 updates the state; any other status leaves both
                            // the flag and the icon as they were, without a toast.
                            if (TextUtils.equals(data.status.toString(), "0")) {
                                ToastUtils.toast(mActivity, "已取消收藏")
                                isCollected = false
                                view?.findViewById<XImageView>(R.id.mIvCollect)
                                    ?.setColorFilterOverride(
                                        ContextCompat.getColor(
                                            mActivity,
                                            R.color.poetry_light_gray_text_color
                                        )
                                    )

                                // This fragment receives its own event as well, so onRefreshEvent
                                // re-reads the collected state from the server after the change.
                                EventBus.getDefault().post(RefreshDataEvent())
                            }
                        }
                    }
                })
        } else {
            OkGo.post<String>(Api.COLLECT)
                .params("articleContentId", articleContentId)
                .params("token", SpUtils.getInstance(mActivity).token)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        if (response.isSuccessful) {
                            val data = Gson().fromJson(response.body(), BaseData::class.java)
                            if (TextUtils.equals(data.status.toString(), "0")) {
                                ToastUtils.toast(mActivity, "收藏成功")
                                isCollected = true
                                view?.findViewById<XImageView>(R.id.mIvCollect)
                                    ?.setColorFilterOverride(
                                        ContextCompat.getColor(
                                            mActivity,
                                            R.color.poetry_text_color_golden
                                        )
                                    )

                                EventBus.getDefault().post(RefreshDataEvent())
                            }
                        }
                    }
                })
        }
    }


    private fun sharePoetry() {
        // Nothing is shared until a poem has loaded; the shared text joins name, author and plain
        // content with spaces.
        poetry?.let {
            FileShare.with(mActivity)
                .setTitle(it.poetryName!!)
                .setContentType("text/plain")
                .setTextContent("${it.poetryName} ${it.poetryPeople} ${it.content}")
                .build()
                .share()
        }
    }


    /**
     * Delivered on the main thread, because the handler's response path updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshDataEvent) {
        // Only logged-in users are re-checked; otherwise the icon keeps its last tint.
        if (SpUtils.getInstance(mActivity).isLogin) {
            checkPoetryIsCollected()
        }
    }


    override fun onDestroyView() {
        // Unregistering before the view is torn down stops refresh events from arriving after this
        // view is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
