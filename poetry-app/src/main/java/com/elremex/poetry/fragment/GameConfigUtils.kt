/*
 * Holds the game's timing and rule settings in mutable static fields, seeded with defaults, and
 * refreshes them from the server. requestGameTime posts a request and overwrites only the fields
 * present in the first entry of the returned list. It then recomputes isGameOver from curTime
 * against startTime and endTime. Finally it runs the caller's runnable on both success and error,
 * so callers read the fields only after that callback.
 */
package com.elremex.poetry.fragment

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.calvilia.common.log.XLog
import com.elremex.poetry.bean.BaseListEntry
import com.elremex.poetry.bean.GameConfig
import com.elremex.poetry.utils.JsonUtils

object GameConfigUtils {
    /**
     * 答题时间
     *    秒为单位
     */
    @JvmField
    var answerTime = 120L

    /**
     * 加时间
     */
    @JvmField
    var adPlusTime = 30L

    /**
     * 开始时间
     */
    @JvmField
    var startTime = 0L

    /**
     * 结束时间
     */
    @JvmField
    var endTime = 0L

    /**
     * 挑战规则页面地址
     */
    @JvmField
    var gameRuleUrl = "http://203.0.113.1:8083/service/activity.html";

    /**
     * 服务器时间
     */
    @JvmField
    var curTime = System.currentTimeMillis();
    /**
     * Stays false until requestGameTime has recomputed it from a successful response.
     */
    @JvmField
    var isGameOver = false;

    /**
     * 获取活动配置（答题时间、起止时间、服务器时间等）
     */
    @JvmStatic
    fun requestGameTime(runnable: Runnable) {
        OkGo.post<String>("http://203.0.113.2:8090/app/TAppActivityInfoC/list").execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                XLog.d("GameConfigPP:: ${response?.body()}")
                if (response != null) {
                    val baseListEntry:BaseListEntry<GameConfig> = JsonUtils.fromJsonList(response.body(), GameConfig::class.java)
                    // On any other status every field keeps its previous value, but the runnable
                    // below still runs.
                    if (baseListEntry.status.equals("0")) {
                        baseListEntry.data?.firstOrNull()?.run {
                            // 只覆盖服务器返回了值的配置项
                            answerTime?.let { GameConfigUtils.answerTime = it.toLong() }
                            startDate?.let { GameConfigUtils.startTime = it.toLong() }
                            endDate?.let { GameConfigUtils.endTime = it.toLong() }
                            info001?.let { GameConfigUtils.gameRuleUrl = it }
                            info002?.let { GameConfigUtils.adPlusTime = it.toLong() }
                            info003?.let { GameConfigUtils.curTime = it.toLong() }
                            // Example: startTime 1000, endTime 2000, curTime 2500 gives true. If
                            // the server omits both dates, they stay 0, so any positive curTime
                            // also gives true.
                            GameConfigUtils.isGameOver = GameConfigUtils.curTime > GameConfigUtils.endTime || GameConfigUtils.curTime < GameConfigUtils.startTime
                        }
                    }
                }
                // Runs even for a null response or a non-"0" status, so the caller always
                // continues.
                runnable.run()
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                runnable.run()
            }
        })
    }
}
