/*
 * Has the same shape as BaseEntry, but data is a mutable list that may itself be null.
 */
package com.elremex.poetry.bean

import java.io.Serializable

data class BaseListEntry<T>(
    val message: String?,
    val status: String?,
    val data: MutableList<T>?
) : Serializable
