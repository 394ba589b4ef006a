package com.elremex.poetry.bean

/**
 * checked is part of equals and hashCode, so toggling it changes equality.
 */
data class BgChooseBean(
    var imageRes: Int,
    var checked: Boolean,
    var imageContent: String?
)
