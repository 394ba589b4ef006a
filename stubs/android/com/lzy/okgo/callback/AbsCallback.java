// Replacement of OkGo 3's com.lzy.okgo.callback.AbsCallback: converts the answer, then reports it.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {
    /** Runs on the worker thread for a 2xx answer; a throw makes the call reach onError. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /** Main thread. */
    public abstract void onSuccess(Response<T> response);

    /** Main thread: failed call, non-2xx answer or failed conversion. */
    public void onError(Response<T> response) {
        if (response != null && response.getException() != null) response.getException().printStackTrace();
    }
}
