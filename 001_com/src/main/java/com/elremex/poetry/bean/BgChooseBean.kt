package com.elremex.poetry.bean

/**
 * isChecked is part of equals and hashCode, so toggling it changes equality.
 */
data class BgChooseBean(
    var bgResId: Int,
    var isChecked: Boolean,
    var name: String?
)
