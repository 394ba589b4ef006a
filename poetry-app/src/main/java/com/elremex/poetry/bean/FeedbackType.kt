/*
 * Describes one feedback question type; isSelected starts false and, as a constructor property, is
 * part of equals.
 */
package com.elremex.poetry.bean

data class FeedbackType(
    var idQuestionType: String?,
    var info001: Any?,
    var info002: Any?,
    var info003: Any?,
    var name: String?,
    var type: String?,
    var isSelected: Boolean = false
)
