/*
 * Holds one poem's fields as nullable, read-only strings, including plain and HTML content and ids
 * for category, tag and info.
 */
package com.elremex.poetry.bean

import java.io.Serializable

/**
 * Must stay Serializable because Poetry, which is Serializable, holds a list of these rows.
 */
data class PoetryRow(
    val appreciation: String?,
    val authorIntroduce: String?,
    val content: String?,
    val content_html: String?,
    val createBackgroud: String?,
    val dynasty: String?,
    val idPoetryCategory: String?,
    val idPoetryInfo: String?,
    val idPoetryTagInfo: String?,
    val notes: String?,
    val poetryName: String?,
    val poetryPeople: String?,
    val translation: String?
): Serializable
