/*
 * Holds one challenge result in mutable nullable fields; the three counts are Int, and every other
 * value, rates and dates included, is a String.
 */
package com.elremex.poetry.bean

/**
 * As a data class, equals and hashCode cover all sixteen fields, so setting any of them changes
 * equality.
 */
data class ChallengeResult(
    var playCount: String?,
    var accuracyRate: String?,
    var answerCount: Int?,
    var answerTime: String?,
    var baifenbi: String?,
    var content: String?,
    var correctCount: Int?,
    var createDate: String?,
    var errorCount: Int?,
    var idActivityUserData: String?,
    var idAppActivityInfo: String?,
    var ranking: String?,
    var state: String?,
    var userid: String?,
    var channelLink: String?,
    var userCount: String?
)
