package com.elremex.poetry.base

/**
 * Server response whose payload is read as plain text, e.g. the "1" of isCollect.
 */
data class BaseData(
    val status: String?,
    val message: String?,
    val data: Any?
)
