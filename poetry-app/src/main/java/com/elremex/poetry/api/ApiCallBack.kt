package com.elremex.poetry.api

interface ApiCallBack<T> {
    /**
     * 请求成功时回调
     */
    fun onSuccess(bean: T?)

    /**
     * 请求失败时回调
     * @param message 异常信息
     */
    fun onFailed(code:Int,message: String?)
}
