/*
 * A fill-in-the-line poetry quiz screen: it posts a join request, parses the JSON reply into a
 * list of challenges and shows them one at a time. For each challenge the upper line becomes
 * read-only character cells, the lower line becomes blank answer cells and the choice string
 * becomes tappable characters. Tapping a choice fills the first blank cell, and tapping a filled
 * cell hands the character back. The next button scores the joined answer against the lower line
 * and advances, reloading when the list runs out. A countdown started after the first non-empty
 * load ends the game and sends both scores to the result route.
 */
package com.elremex.poetry.activities

import android.content.DialogInterface
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.calvilia.common.base.BaseActivity
import com.calvilia.common.log.XLog
import com.calvilia.common.uikit.dialog.CustomDialog
import com.calvilia.common.utils.rxjava.RxjavaUtils
import com.calvilia.common.widget.utils.XDisplayHelper
import com.calvilia.common.widget.utils.XStatusBarHelper
import com.calvilia.ktutils.isNULL
import com.calvilia.ktutils.isNotNULL
import com.elremex.poetry.R
import com.elremex.poetry.api.Api
import com.elremex.poetry.adapter.GameAnswerAdapter
import com.elremex.poetry.adapter.GameChoiceAdapter
import com.elremex.poetry.bean.ChallengeBean
import com.elremex.poetry.bean.GameAnswerBean
import com.elremex.poetry.fragment.GameConfigUtils
import com.elremex.poetry.utils.RouterPath
import com.elremex.poetry.utils.RouterUtils
import com.elremex.poetry.utils.SpUtils

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_game.*

class GameActivity : BaseActivity() {
    // Disposed in onDestroy so countdown ticks stop touching views once the activity is gone.
    var cutDownTimer: Disposable? = null
    // Only the next button changes these counts, and nothing resets them, so they keep adding up
    // across reloads until the timer ends the game.
    private var rightNum = 0
    private var wrongNum = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_game
    }

    override fun beforeOnCreate(savedInstanceState: Bundle?) {
        XLog.setDebugEnable(true)
        XStatusBarHelper.translucent(this)
        XStatusBarHelper.setStatusBarLightMode(this)
        // The property initializer has already set answerTime, so this replaces it before
        // startTimer reads maxTestTime.
        if (intent.getBooleanExtra("isRewardTime", false)) {
            maxTestTime = GameConfigUtils.answerTime + GameConfigUtils.adPlusTime
        }
    }

    override fun onCreate() {
        // The status bar is translucent, so the toolbar is pushed down by the bar's height to keep
        // its content visible.
        toolbar.setPadding(0, XStatusBarHelper.getStatusbarHeight(this), 0, 0)
        initView()
        // Makes the background at least the screen height minus the 48dp toolbar.
        ll_bg_layout.minimumHeight =
            XDisplayHelper.getScreenHeight(this) - XDisplayHelper.dp2px(mActivity, 48)
        initData()
    }

    private var isTimeStart = false
    private fun startTimer() {
        // loadData calls startTimer after every non-empty reload, so this flag keeps one countdown
        // running for the whole game instead of restarting it.
        if (isTimeStart) return
        cutDownTimer =
            RxjavaUtils.cutDownTimer(maxTestTime) { time ->
                btn_time.text = "剩余: ${time}s"
                time?.let {
                    // At zero the result screen gets both counts and maxTestTime as the total,
                    // whatever the elapsed time was.
                    if (it == 0L) {
                        // 时间到了
                        val bundle = Bundle()
                        bundle.putInt("rightNum", rightNum)
                        bundle.putInt("wrongNum", wrongNum)
                        bundle.putLong("totalTime", maxTestTime)
                        RouterUtils.navigation(this, RouterPath.GAME_RESULT, bundle)
                        finish()
                    }
                }

            }
        isTimeStart = true
    }

    private var maxTestTime: Long = GameConfigUtils.answerTime
    private val questionList = arrayListOf<GameAnswerBean>()
    private val answerList = arrayListOf<GameAnswerBean>()
    private val choiceList = arrayListOf<GameAnswerBean>()
    private val challengeList = arrayListOf<ChallengeBean.Data?>()
    // -1 means no challenge is shown yet; nextData increments before indexing.
    private var currentChallenge = -1
    private fun initData() {
        loadData()
    }

    private fun loadData() {
        showProgressDialog("加载中")
        val userInfo = SpUtils.getInstance(this).getUserInfo()
        OkGo.post<String>(Api.JOIN_CHALLENGE)
            .params("userid", userInfo!!.userId)
            .params("idActivityInfo", "1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissProgressDialog()
                    response?.let {
                        val s = it.body()
                        XLog.d("pppooo: response:$s")
                        val fromJson = Gson().fromJson(s, ChallengeBean::class.java)
                        // The list and index are reset by every answer, and the index goes back to
                        // -1 so the increment in nextData lands on 0.
                        challengeList.clear()
                        currentChallenge = -1
                        fromJson?.let { bean ->
                            if (bean.data != null) {
                                challengeList.addAll(bean.data)
                            }
                        }
                        // If the list is empty, no question is shown and the timer is not
                        // started.
                        if (!challengeList.isNullOrEmpty()) {
                            nextData()
                            startTimer()
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    dismissProgressDialog()
                }
            })
    }


    private var mCurrentChallengeData: ChallengeBean.Data? = null
    private fun nextData() {
        // With three challenges, reaching index 3 satisfies 3 > 2, so a fresh list is fetched
        // instead of reading past the end.
        currentChallenge++
        if (currentChallenge > challengeList.size - 1) {
            loadData()
            return
        }
        val current = challengeList[currentChallenge]
        mCurrentChallengeData = current
        current?.also { data ->
            tv_poetry_name.text = data.poetryName.trim()
            tv_poetry_author.text = data.poetryPeople.trim()
            questionList.clear()

            // One cell per character, so a five-character upper line gives five cells.
            data.upPoetry.trim().forEach { c ->
                questionList.add(GameAnswerBean(c.toString(), isShowBg = false))
            }
            questionAdapter.notifyDataSetChanged()

            answerList.clear()
            // The number of blank cells equals the trimmed lower line's length, which is what
            // makes the later string comparison possible.
            data.downPoetry.trim().forEach { _ ->
                answerList.add(GameAnswerBean())
            }
            answerAdapter.notifyDataSetChanged()


            choiceList.clear()
            // Pieces are split on both commas and periods; an empty piece, such as after a
            // trailing comma, becomes a choice with an empty word that the click handler ignores.
            data.choice.trim().split(",", ".").forEach { str ->
                choiceList.add(GameAnswerBean(str))
            }

            choiceAdapter.notifyDataSetChanged()
            // Stays disabled until the choice handler finds no blank answer cell.
            tvNext.isEnabled = false
        }.isNULL {
            // 跳过空数据
            nextData()
        }
    }

    override fun onBackPressed() {
        CustomDialog.Builder(mActivity)
            .setTitle("温馨提示")
            .setMessage("正在挑战中，确定退出?")
            .setNegativeButton("放弃挑战", DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()
                // Only giving up leaves the screen; the other button just closes the dialog and
                // the game continues.
                super.onBackPressed()
            })
            .setPositiveButton("继续挑战", DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()
            })
            .create().show()
    }

    private lateinit var answerAdapter: GameAnswerAdapter
    private lateinit var questionAdapter: GameAnswerAdapter
    private lateinit var choiceAdapter: GameChoiceAdapter
    private fun initView() {
        iv_back.setOnClickListener {
            onBackPressed()
        }
        answerAdapter = GameAnswerAdapter(R.layout.item_game_answier_layout, answerList)
        questionAdapter = GameAnswerAdapter(R.layout.item_game_answier_layout, questionList)
        // 诗的问题
        recycler_question.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_question.adapter = questionAdapter
        // 诗的回答区域
        recycler_answer.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_answer.adapter = answerAdapter
        answerAdapter.setOnGameItemClick(
            GameAnswerAdapter.OnGameItemClick { _, i, _ ->
                val myAnswerBean = answerList[i]
                if (myAnswerBean.word.isNotEmpty()) { // 还原
                    // choiceIndex, stored when the cell was filled, points back to the source
                    // choice so that character shows again.
                    val myChoiceBean = choiceList[myAnswerBean.choiceIndex]
                    myChoiceBean.isShown = true
                    myAnswerBean.word = ""
                    choiceAdapter.notifyDataSetChanged()
                    answerAdapter.notifyDataSetChanged()
                    tvNext.isEnabled = false
                }
            })
        // 可选择的字
        choiceAdapter = GameChoiceAdapter(R.layout.item_game_choice_layout, choiceList)
        recycler_choice.adapter = choiceAdapter
        // Six characters per row.
        recycler_choice.layoutManager = GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false)
        choiceAdapter.setOnGameItemClick(
            GameChoiceAdapter.OnGameItemClick { v, i, bean ->
                val myChoiceBean = choiceList[i]
                if (myChoiceBean.word.isEmpty()) return@OnGameItemClick
                // When every cell is already filled, the tap changes nothing.
                getFirstEmpty()?.let { myAnswerBean ->
                    myAnswerBean.word = myChoiceBean.word
                    myAnswerBean.choiceIndex = i
                    myChoiceBean.isShown = false
                    answerAdapter.notifyDataSetChanged()
                    choiceAdapter.notifyDataSetChanged()
                }
                // Any remaining blank cell keeps the next button disabled, so a partial answer
                // can't be submitted.
                var hasEmpty = false
                answerList.find { myAnswerBean: GameAnswerBean ->
                    myAnswerBean.word.isEmpty()
                }?.isNotNULL {
                    hasEmpty = true
                }
                tvNext.isEnabled = !hasEmpty
            })
        tvNext.setOnClickListener {
            mCurrentChallengeData?.let {
                val sb = StringBuilder()
                answerList.map { answerBean: GameAnswerBean ->
                    sb.append(answerBean.word)
                }

                XLog.d("sb.toString():${sb.toString()}, data.downPoetry.trim:${it.downPoetry.trim()}")
                // The answer counts only when the concatenated cells match the trimmed lower line
                // exactly.
                if (sb.toString() == it.downPoetry.trim()) {
                    rightNum++
                } else {
                    wrongNum++
                }

                XLog.d("rightNum:${rightNum}, wrongNum:${wrongNum}")
            }

            // Advances even with no current challenge, which then also triggers a reload when the
            // list is exhausted.
            nextData()
        }
    }

    // Scans left to right; the return inside the lambda exits the function at the first blank
    // cell, so map is used only for that early return.
    fun getFirstEmpty(): GameAnswerBean? {
        answerList.map { myAnswerBean ->
            if (myAnswerBean.word.isEmpty()) return myAnswerBean
        }
        return null
    }

    override fun onDestroy() {
        // Stops the countdown before teardown so it can't navigate or update a destroyed screen.
        cutDownTimer?.dispose()
        super.onDestroy()
    }
}
