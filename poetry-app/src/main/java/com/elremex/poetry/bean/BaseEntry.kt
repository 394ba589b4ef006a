/*
 * Wraps a single response value with message and status strings, and any field may be null.
 */
package com.elremex.poetry.bean

import java.io.Serializable

data class BaseEntry<T>(
    val message: String?,
    val status: String?,
    val data: T?
) : Serializable
