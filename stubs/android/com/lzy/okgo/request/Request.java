// Replacement of OkGo 3's com.lzy.okgo.request.base.Request: parameters, tag and execution of one call.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(HttpParams httpParams) {
        params.put(httpParams);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Builds the OkHttp request for the url and params (headers are added by execute). */
    protected abstract okhttp3.Request.Builder build();

    /**
     * Only OkGo's common headers reach the call: this stub has no per-request headers(key, value),
     * which OkGo's Request offers.
     */
    public void execute(AbsCallback<T> callback) {
        okhttp3.Request.Builder builder = build();
        for (Map.Entry<String, String> h : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        OkGo.getInstance().execute(builder.build(), tag, callback);
    }
}
