/*
 * Shows the outcome of a finished poetry challenge. The correct count, wrong count and elapsed
 * time arrive as intent extras, are shown at once, and are posted to the challenge-result
 * endpoint. Until the reply arrives, the beaten-percentage and ranking lines show fixed
 * placeholder values. The success callback then replaces them and stores the parsed result, which
 * the share button later renders for sharing. Retry leads back to the game start screen.
 */
package com.elremex.poetry.activities

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.calvilia.common.base.BaseActivity
import com.calvilia.common.log.XLog
import com.calvilia.common.utils.utils.AppUtils
import com.calvilia.common.widget.utils.XStatusBarHelper
import com.calvilia.filechooser.FileShare
import com.elremex.poetry.R
import com.elremex.poetry.api.Api
import com.elremex.poetry.bean.ChallengeResult
import com.elremex.poetry.utils.JsonUtils
import com.elremex.poetry.utils.RouterPath
import com.elremex.poetry.utils.RouterUtils
import com.elremex.poetry.utils.ShareUtils
import com.elremex.poetry.utils.SpUtils

class GameResultActivity : BaseActivity() {
    /**
     * Filled from intent extras in beforeOnCreate, before onCreate builds the UI and sends the
     * request from these values.
     */
    private var rightNum: Int = 0
    private var wrongNum: Int = 0
    /**
     * Defaults to 120 both here and when the totalTime extra is absent; it is sent unchanged as
     * answerTime.
     */
    private var totalTime: Long = 120

    override fun beforeOnCreate(savedInstanceState: Bundle?) {
        XStatusBarHelper.translucent(this)
        XStatusBarHelper.setStatusBarLightMode(this)
        rightNum = intent.getIntExtra("rightNum", 0)
        wrongNum = intent.getIntExtra("wrongNum", 0)
        totalTime = intent.getLongExtra("totalTime", 120)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_result
    }

    override fun onCreate() {
        findViewById<LinearLayout>(R.id.toolbar).run {
            // Pads the toolbar's top by the status bar height so its content sits below the
            // translucent status bar set in beforeOnCreate.
            setPadding(0, XStatusBarHelper.getStatusbarHeight(this@GameResultActivity), 0, 0)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Placeholder percentage and grade, shown until the success callback in initData
        // overwrites both lines with server values.
        findViewById<TextView>(R.id.tv_chaoguo).text = HtmlCompat.fromHtml(getString(R.string.challenge_result_ko, "98%"), HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS)
        findViewById<TextView>(R.id.tv_paiming).text = HtmlCompat.fromHtml(getString(R.string.challenge_result_grade, "100"), HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS)
        findViewById<TextView>(R.id.tvRightNum).text = "$rightNum"
        findViewById<TextView>(R.id.tvWrongNum).text = "$wrongNum"
        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            // challengeResult stays null until a response with data has been parsed, so a tap
            // before that passes null here; the share chooser opens only when a non-null uri comes
            // back.
            val uri = ShareUtils.shareResult(this, challengeResult)
            XLog.d("ShareUtils: uri: $uri")
            uri?.let {
                FileShare.with(this)
                        .addShareFileUri(it)
                        .setTitle("诗词挑战赛")
                        .setContentType("image/*")
                        .setOnActivityResult(1022)
                        .forcedUseSystemChooser(true) // 始终使用系统选择器
                        .build().share() //开启分享
            }
        }

        // 延迟3秒后才允许重新挑战
        findViewById<TextView>(R.id.tv_retry).postDelayed({
            // The view has no click listener until this runnable runs, so early taps are ignored;
            // retry opens GAME_START and finishes this screen so it is not left underneath.
            findViewById<TextView>(R.id.tv_retry).setOnClickListener {
                RouterUtils.navigation(mActivity, RouterPath.GAME_START)
                finish()
            }
        },3000)
        initData()
    }

    private fun initData() {
        showProgressDialog("获取结果")
        // Sends the tally as strings, with answerCount as the sum: 7 right and 3 wrong send
        // answerCount 10, correctCount 7, errorCount 3. The !! requires a stored user and throws
        // if userInfo is null.
        OkGo.post<String>(Api.CHALLENGE_RESULT)
                .params("idAppActivityInfo", 1)
                .params("userid", SpUtils.getInstance(this).userInfo!!.userId)
                .params("answerCount", "${rightNum + wrongNum}")
                .params("correctCount", "$rightNum")
                .params("errorCount", "$wrongNum")
                .params("answerTime", "$totalTime")
                .params("channel", AppUtils.getMetaDataString(mActivity, "UMENG_CHANNEL", "huawei"))
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        dismissProgressDialog()
                        if (response == null) return
                        XLog.d("获取结果： ${response.body()}")
                        // When the body fails to parse or has no data, nothing is updated and the
                        // placeholders remain.
                        JsonUtils.fromJson<ChallengeResult>(response.body(), ChallengeResult::class.java)?.data?.let {
                            challengeResult = it
                            findViewById<TextView>(R.id.tv_words).text = it.content
                            // Server values are HTML-escaped before going into the HTML-formatted
                            // string resource, so a character such as < in them is shown as text
                            // instead of being read as markup.
                            findViewById<TextView>(R.id.tv_chaoguo).text = HtmlCompat.fromHtml(
                                    getString(R.string.challenge_result_ko, TextUtils.htmlEncode(it.baifenbi.toString())),
                                    HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS
                            )
                            // A null ranking is shown as 9999.
                            findViewById<TextView>(R.id.tv_paiming).text = HtmlCompat.fromHtml(
                                    getString(R.string.challenge_result_grade, TextUtils.htmlEncode((it.ranking ?: "9999").toString())),
                                    HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS
                            )
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        // The progress dialog opened in initData is closed in both callbacks.
                        dismissProgressDialog()
                        toast("网络请求失败")
                    }
                })
    }

    /**
     * Set only by the success callback in initData and read by the share button.
     */
    private var challengeResult: ChallengeResult? = null
}
