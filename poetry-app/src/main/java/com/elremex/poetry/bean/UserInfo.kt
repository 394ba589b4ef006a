package com.elremex.poetry.bean

import java.io.Serializable

/**
 * The logged-in user as the server returns it; the token marks the login.
 */
data class UserInfo(
    val userId: String?,
    val token: String?,
    val userName: String?,
    val avatar: String?,
    val birthday: String?,
    val sex: String?
) : Serializable
