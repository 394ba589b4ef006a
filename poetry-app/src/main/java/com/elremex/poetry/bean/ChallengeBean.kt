package com.elremex.poetry.bean

import com.elremex.poetry.base.BaseBean

/**
 * The challenge questions: each gives the upper line and asks for the lower one from the choices.
 */
class ChallengeBean : BaseBean<List<ChallengeBean.Data>>() {
    data class Data(
        val poetryName: String = "",
        val poetryPeople: String = "",
        val upPoetry: String = "",
        val downPoetry: String = "",
        val choice: String = ""
    )
}
