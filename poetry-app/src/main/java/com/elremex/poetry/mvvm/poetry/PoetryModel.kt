/*
 * Fetches the poetry category list, and for a given type its sub-category list, by posting to the
 * backend with OkGo. The result comes back through an ApiCallBack. Both methods follow the same
 * path: build a POST, attach the token only when it is present, run the request asynchronously and
 * parse the body with JsonUtils.fromJsonList. The callback gets onSuccess only when the parsed
 * data is non-null. Every other outcome goes to onFailed with ErrorCode.FAILED, and a null
 * callback drops the result.
 */
package com.elremex.poetry.mvvm.poetry

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.calvilia.common.log.XLog
import com.elremex.poetry.api.ApiCallBack
import com.elremex.poetry.api.ErrorCode
import com.elremex.poetry.bean.PoetryCategory
import com.elremex.poetry.bean.PoetrySubCategory
import com.elremex.poetry.utils.JsonUtils

class PoetryModel {
    /**
     * The token is optional: a null token sends the request without that parameter at all.
     */
    fun loadCateGoryData(token: String?, apiCallBack: ApiCallBack<MutableList<PoetryCategory>>?) {
        val post = OkGo.post<String>("http://203.0.113.1:8090/app/TPoertyTypeC/list")
                if (token != null) {
            post.params("token", token)
        }
        // execute runs asynchronously, so this method returns before either callback method fires.
        post.execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        if (response != null) {
                            XLog.d("POETRY_CATEGORY -> Response:" + response.body())
                            val baseEntry =
                                JsonUtils.fromJsonList(response.body(), PoetryCategory::class.java)
                            // A body that parses but carries no data counts as a failure, and the
                            // server's own message is forwarded for the caller to show.
                            if (baseEntry.data != null) {
                                apiCallBack?.onSuccess(baseEntry.data)
                            } else {
                                apiCallBack?.onFailed(ErrorCode.FAILED, baseEntry.message)
                            }
                        }
                        // Covers a success call with no response object, reusing the same fixed
                        // failure message as onError.
                        if (response == null) {
                            apiCallBack?.onFailed(ErrorCode.FAILED, "网络请求失败")
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        // The super call keeps StringCallback's default error handling before the
                        // failure is forwarded.
                        super.onError(response)
                        apiCallBack?.onFailed(ErrorCode.FAILED, "网络请求失败")
                    }
                })
    }

    /**
     * Same flow as loadCateGoryData, but type is always sent, so the server filters sub-categories
     * by it.
     */
    fun loadSubCateGoryData(token: String?,type:String,apiCallBack: ApiCallBack<MutableList<PoetrySubCategory>>?) {
        val post = OkGo.post<String>("http://203.0.113.1:8090/app/TPoetryTagInfoC/list")
                if (token != null) {
            post.params("token", token)
        }
        post.params("type", type)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        if (response != null) {
                            XLog.d("POETRY_SUB_CATEGORY -> Response:" + response.body())
                            val baseEntry =
                                JsonUtils.fromJsonList(response.body(), PoetrySubCategory::class.java)
                            if (baseEntry.data != null) {
                                apiCallBack?.onSuccess(baseEntry.data)
                            } else {
                                apiCallBack?.onFailed(ErrorCode.FAILED, baseEntry.message)
                            }
                        }
                        if (response == null) {
                            apiCallBack?.onFailed(ErrorCode.FAILED, "网络请求失败")
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        apiCallBack?.onFailed(ErrorCode.FAILED, "网络请求失败")
                    }
                })
    }
}
