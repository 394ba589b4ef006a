package com.elremex.poetry.bean

import java.io.Serializable

/**
 * Wraps a nullable list of PoetryRow with a code, a message and a total; code and total default to
 * zero.
 */
data class Poetry(
    val code: Int = 0,
    val msg: Any?,
    val rows: List<PoetryRow>?,
    val total: Int = 0
) : Serializable
