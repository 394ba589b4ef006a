/*
 * Sends the account requests (login, registration, profile fetch and profile update) as form POSTs
 * through OkGo and turns each reply into one call on the given ApiCallBack. Every handler follows
 * the same path: a null response gives SERVER_ERROR, an unsuccessful one gives FAILED, and
 * otherwise the body is parsed by JsonUtils into UserInfo, where status "0" passes entry.data to
 * onSuccess. onError reports a network failure. The class holds no state, so calls may come in any
 * order, and a null callback simply drops the result.
 */
package com.elremex.poetry.mvvm.login

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.calvilia.common.log.XLog
import com.elremex.poetry.api.ApiCallBack
import com.elremex.poetry.api.ErrorCode
import com.elremex.poetry.bean.UserInfo
import com.elremex.poetry.utils.JsonUtils

class LoginModel {

    /**
     * Login failures split three ways so a caller can tell them apart by code: transport trouble
     * gives SERVER_ERROR or FAILED, while a parsed reply whose status is anything but "0" gives
     * USER_NOT_FOUND with the server's own message.
     */
    fun login(phone: String, password: String, callBack: ApiCallBack<UserInfo>?) {
        OkGo.post<String>("http://203.0.113.1:8090/app/AppUserC/login")
            .params("phone", phone)
            .params("password", password)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (response == null) {
                        callBack?.onFailed(ErrorCode.SERVER_ERROR, "服务器错误")
                    } else {
                        XLog.d("LOGIN - Response: ${response.code()}")
                        if (response.isSuccessful) {
                            // The whole body is parsed as one envelope; status and message are
                            // read from it, and only its data part reaches onSuccess.
                            val entry =
                                JsonUtils.fromJson(response.body(), UserInfo::class.java)
                            if (entry.status == "0") {
                                callBack?.onSuccess(entry.data)


                            } else {
                                callBack?.onFailed(ErrorCode.USER_NOT_FOUND, entry.message)
                            }
                        } else {
                            callBack?.onFailed(ErrorCode.FAILED, "数据请求失败")
                        }
                    }
                }

                // Runs the StringCallback default first, then reports a fixed message without
                // reading the response, so every transport error maps to the same FAILED code.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    callBack?.onFailed(ErrorCode.FAILED, "网络请求失败")
                }
            })
    }

    /**
     * 注册请求
     */
    fun register(
        phone: String,
        password: String,
        passwordAgain: String,
        callBack: ApiCallBack<UserInfo>?
    ) {
        // Passwords are compared exactly before anything is sent: "abc" and "abc " differ, so no
        // request is made and onFailed gets PASSWORD_NOT_EQUALS at once, on the calling thread.
        if (password == passwordAgain) {
            OkGo.post<String>("http://203.0.113.1:8090/app/AppUserC/register")
                .params("phone", phone)
                .params("pwd", password)
                .params("confirmPwd", passwordAgain)
                .execute(object : StringCallback() {

                    override fun onSuccess(response: Response<String>?) {
                        if (response == null) {
                            callBack?.onFailed(ErrorCode.SERVER_ERROR, "服务器错误")
                        } else {
                            XLog.d("REGISTER - Reponse: ${response.code()}")
                            if (response.isSuccessful) {
                                val entry = JsonUtils.fromJson(response.body(), UserInfo::class.java)
                                if (entry.status == "0") {
                                    callBack?.onSuccess(entry.data)
                                } else {
                                    // Unlike login, a non-zero status here is reported as
                                    // USER_EXIST, whatever the server's message says.
                                    callBack?.onFailed(ErrorCode.USER_EXIST, entry.message)
                                }
                            } else {
                                callBack?.onFailed(ErrorCode.FAILED, "数据请求失败")
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        callBack?.onFailed(ErrorCode.FAILED, "网络请求失败")
                    }
                })
        } else {
            callBack?.onFailed(ErrorCode.PASSWORD_NOT_EQUALS, "两次密码不一致")
        }

    }

    /**
     * For the token-based fetch, a non-zero status maps to the plain FAILED code, and unlike the
     * other requests no response code is logged.
     */
    fun getUserInfo(token: String, callBack: ApiCallBack<UserInfo>?) {
        OkGo.post<String>("http://203.0.113.1:8090/app/AppUserC/getUserInfo")
            .params("token", token)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (response == null) {
                        callBack?.onFailed(ErrorCode.SERVER_ERROR, "服务器错误")
                    } else {
                        if (response.isSuccessful) {
                            val entry =
                                JsonUtils.fromJson(response.body(), UserInfo::class.java)
                            if (entry.status == "0") {
                                callBack?.onSuccess(entry.data)
                            } else {
                                callBack?.onFailed(ErrorCode.FAILED, entry.message)
                            }
                        } else {
                            callBack?.onFailed(ErrorCode.FAILED, "数据请求失败")
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    callBack?.onFailed(ErrorCode.FAILED, "网络请求失败")
                }
            })
    }

    fun updateUserInfo(token: String, userInfo: UserInfo?, callBack: ApiCallBack<UserInfo>?) {
        // A null userInfo returns with no request and no callback, so the caller is never told;
        // the view model shows no dialog for this call, so nothing is left open.
        if (userInfo == null) return
        val request = OkGo.post<String>("http://203.0.113.1:8090/app/")
        // Each field is sent when it is set
        userInfo.avatar?.let { avatar -> request.params("avatar", avatar) }
        // Updates are partial: a UserInfo with only sex set sends just sex and token. Note that
        // userName goes out under the key "name".
        userInfo.birthday?.let { birthday -> request.params("birthday", birthday) }
        userInfo.userName?.let { userName -> request.params("name", userName) }
        userInfo.sex?.let { sex -> request.params("sex", sex) }
        // The token is always added last, so an update with no fields set still sends a request
        // carrying only the token.
        request.params("token", token)
        request.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (response == null) {
                    callBack?.onFailed(ErrorCode.SERVER_ERROR, "服务器错误")
                } else {
                    XLog.d("UPDATE_USER_INFO - Response: ${response.code()}")
                    if (response.isSuccessful) {
                        val entry = JsonUtils.fromJson(response.body(), UserInfo::class.java)
                        if (entry.status == "0") {
                            callBack?.onSuccess(entry.data)
                        } else {
                            callBack?.onFailed(ErrorCode.FAILED, entry.message)
                        }
                    } else {
                        callBack?.onFailed(ErrorCode.FAILED, "数据请求失败")
                    }
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                callBack?.onFailed(ErrorCode.FAILED, "网络请求失败")
            }
        })
    }


}
