package com.elremex.poetry.bean

import java.io.Serializable

/**
 * Describes one category with nullable text fields; only isSelected is mutable, defaults to false,
 * and can be toggled after creation.
 */
data class PoetryCategory(
    val idPoertyType: String?,
    val info001: String?,
    val info002: String?,
    val name: String?,
    val type: String?,

    var isSelected: Boolean = false
): Serializable
