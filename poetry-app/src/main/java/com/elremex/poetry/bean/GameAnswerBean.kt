/*
 * Holds one answer word with its choice index and two display flags; every field has a default, so
 * an empty instance can be built.
 */
package com.elremex.poetry.bean

data class GameAnswerBean(
        var word: String = "",
        // 选项序号
        var choiceIndex: Int = 0,

        // 显示此文字背景
        var isShowBg: Boolean = true,
        // 显示文字，默认为true
        var isShown: Boolean = true
)
