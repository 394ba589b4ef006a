/*
 * Integer result codes kept as constants: 0 for success, -1 for a generic failure, plus HTTP-like
 * 404 and 500.
 */
package com.elremex.poetry.api

object ErrorCode{

    const val SUCCESS:Int = 0
    const val NET_NOT_FOUND: Int = 404

    const val SERVER_ERROR: Int = 500

    const val FAILED: Int = -1

    const val USER_NOT_FOUND: Int = 201

    const val USER_EXIST: Int = 201


    const val PASSWORD_NOT_EQUALS: Int = 100


}
