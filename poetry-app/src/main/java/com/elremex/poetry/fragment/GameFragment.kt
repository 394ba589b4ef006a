/*
 * Shows the game entry screen: a pulsing start button, a challenge-rule link, and an optional
 * rewarded-video offer before the game starts. On creation it loads the game config through
 * GameConfigUtils. If the game is not over, it then asks the server whether the ad offer applies.
 * A start tap goes to login, a game-over toast, the ad dialog or straight to GAME_START, depending
 * on login state, isGameOver and isShowAD. isRewardTime records whether the video granted a reward
 * and is passed to GAME_START in the bundle.
 */
package com.elremex.poetry.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.calvilia.common.base.BaseFragment
import com.calvilia.common.log.XLog
import com.calvilia.common.uikit.dialog.CustomDialog
import com.calvilia.common.utils.utils.ToastUtils
import com.calvilia.common.widget.cardview.XCardButton
import com.dorrilor.adcore.base.ADCallback
import com.elremex.poetry.R
import com.elremex.poetry.bean.BaseEntry
import com.elremex.poetry.utils.ADHelper
import com.elremex.poetry.utils.JsonUtils
import com.elremex.poetry.utils.RouterPath
import com.elremex.poetry.utils.RouterUtils
import com.elremex.poetry.utils.SpUtils

class GameFragment : BaseFragment() {
    override fun beforeOnCreateView(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_game
    }
    /**
     * Set true only when the ad request answers with status "0". A tap before then, or after a
     * failed request, skips the dialog.
     */
    var isShowAD = false;
    private var animatorSet: AnimatorSet? = null
    override fun afterOnCreateView(view: View) {
        // Posting defers the animation until the button is attached. The set is kept in the field
        // because it repeats forever: it scales between 0.8 and 1.1 over 1000 ms, then reverses.
        requireView().findViewById<XCardButton>(R.id.start_btn).post(object :Runnable{
            override fun run() {
               val animatorSet = AnimatorSet();
                this@GameFragment.animatorSet = animatorSet
                val  scaleXAnimator =  ObjectAnimator.ofFloat(requireView().findViewById<XCardButton>(R.id.start_btn), "scaleX", 0.8f, 1.1f)
                scaleXAnimator.repeatCount = ValueAnimator.INFINITE
                scaleXAnimator.repeatMode = ValueAnimator.REVERSE
                val  scaleYAnimator =  ObjectAnimator.ofFloat(requireView().findViewById<XCardButton>(R.id.start_btn), "scaleY", 0.8f, 1.1f);
                scaleYAnimator.repeatCount = ValueAnimator.INFINITE
                scaleYAnimator.repeatMode = ValueAnimator.REVERSE
                animatorSet.playTogether(
                    scaleXAnimator,
                    scaleYAnimator
                );
                animatorSet.interpolator = LinearInterpolator()
                animatorSet.duration = 1000;
                animatorSet.start()
            }

        })
        // Checks run in order: login, then isGameOver, then isShowAD. A logged-out user is sent to
        // login even when the game is over.
        requireView().findViewById<XCardButton>(R.id.start_btn).setOnClickListener {
            if (SpUtils.getInstance(mActivity).isLogin()){
                if (GameConfigUtils.isGameOver ){
                    ToastUtils.toast(mActivity,"活动结束了，敬请关注后续开启时间，谢谢~")
                }else{
                    if (isShowAD){
                        XLog.d("showAD Dialog and .....")
                        showAdDialog()
                    }else{
                        RouterUtils.navigation(mActivity, RouterPath.GAME_START)
                    }
                }
            }else{
                RouterUtils.navigation(mActivity, RouterPath.LOGIN)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_challenge_rule).setOnClickListener {
            Bundle().run {
                // Uses the default URL unless the config request has already replaced it.
                putString("data",GameConfigUtils.gameRuleUrl)
                putString("title","挑战规则")
                RouterUtils.navigationWeb(mActivity, RouterPath.WEB_URL, this)
            }
        }
        initData()
    }

    /**
     * The ad check is nested in the config callback so it sees the recomputed isGameOver. With no
     * error handler on the ad request, a failure leaves isShowAD false.
     */
    private fun initData() {
        GameConfigUtils.requestGameTime(object : Runnable{
            override fun run() {
                if (!GameConfigUtils.isGameOver){
                    OkGo.post<String>("http://203.0.113.2:8090/app/TAppActivityInfoC/ad").execute(object : StringCallback(){
                        override fun onSuccess(response: Response<String>?) {
                            if (response != null && JsonUtils.fromJson(response.body(), BaseEntry::class.java).status == "0"){
                                isShowAD = true;
                            }
                        }

                    })
                }
            }
        })

    }

    override fun onDestroyView() {
        // Stops the endlessly repeating animation so it does not keep running after the view is
        // gone.
        animatorSet?.cancel()
        super.onDestroyView()
    }

    /**
     * Set true only by onReward, and cleared after the video closes or ad setup fails.
     */
    var isRewardTime = false;
    fun showAdDialog() {
        CustomDialog.Builder(mContext)
            .setTitle("需要增加挑战时间吗?")
            .setMessage("观看视频增加挑战${GameConfigUtils.adPlusTime}s，\n战绩更优秀哦~")
            .setNegativeButton("继续挑战",
                object :DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.run {
                            dismiss()
                        }
                        val bundle = Bundle()
                        // On this path no video was watched, so the flag normally still holds
                        // false.
                        bundle.putBoolean("isRewardTime", isRewardTime)
                        RouterUtils.navigation(mActivity, RouterPath.GAME_START,bundle)
                    }

                })
            .setPositiveButton("观看",object :DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    dialog?.run {
                        dismiss()
                    }
                    showAd()
                }

            }).create()
            .show()
    }

    /**
     * Ad data is initialised first; the reward video is requested only from its success callback.
     */
    fun showAd() {
        ADHelper.getInstance().initADData(object : ADHelper.OnInitCallback {
            override fun onSuccess(isShowAD: Boolean) {
                ADHelper.getInstance().showRewardAD(mActivity, "reward_video", object : ADCallback() {
                    override fun onReward() {
                        super.onReward()
                        // Runs before onADClose, which reads the flag.
                        isRewardTime = true;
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

                    override fun onADClose() {
                        val bundle = Bundle()
                        bundle.putBoolean("isRewardTime", isRewardTime)
                        // Copies the flag into the bundle before resetting it, so the next attempt
                        // starts without a reward.
                        RouterUtils.navigation(mActivity, RouterPath.GAME_START,bundle)
                        isRewardTime = false
                    }

                    override fun onADLoaded() {
                        super.onADLoaded()
                    }

                    override fun onError(errorCode: Int, msg: String?) {
                        // Navigates with the current flag and leaves it unchanged. For example, it
                        // passes true if a reward arrived before the error.
                        ToastUtils.toast(context, "视频迷路了~，咱们直接开始挑战吧！")
                        val bundle = Bundle()
                        bundle.putBoolean("isRewardTime", isRewardTime)
                        RouterUtils.navigation(mActivity, RouterPath.GAME_START,bundle)
                    }

                })
            }

            override fun onFailed() {
                // If ad setup fails, the game still starts, with the flag copied before it is
                // cleared.
                ToastUtils.toast(context, "视频迷路了~，咱们直接开始挑战吧！")
                val bundle = Bundle()
                bundle.putBoolean("isRewardTime", isRewardTime)
                RouterUtils.navigation(mActivity, RouterPath.GAME_START,bundle)
                isRewardTime = false
            }

        })

    }
}
