package com.elremex.poetry.bean

import java.io.Serializable

/**
 * Holds activity settings as nullable strings only; being Serializable, an instance can be written
 * out with Java object serialization.
 */
data class GameConfig(
    val answerTime: String?,
    val content: String?,
    val endDate: String?,
    val idActivityInfo: String?,
    val info001: String?,
    val info002: String?,
    val info003: String?,
    val startDate: String?,
    val titile: String?
) : Serializable
