/*
 * Receives the raw body on success and the OkGo Response on error from NetUtils.
 */
package com.elremex.poetry.net;

import com.lzy.okgo.model.Response;

public interface IResultCallBack<T> {
    void onSuccess(String response);
    void onError(Response<T> response);
}
