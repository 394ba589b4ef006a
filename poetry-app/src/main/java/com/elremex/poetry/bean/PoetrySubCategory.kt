/*
 * Serializable data holder for a subcategory's tag id, name, type, selection state, index letter
 * and pinyin.
 */
package com.elremex.poetry.bean

import java.io.Serializable

data class PoetrySubCategory(val idPoetryTag: String?,
                             val name: String?,
                             val type: String?,var isSelected: Boolean = false,
                             var indexLetter:String?,var pinyin:String?
) : Serializable {
}
