// Replacement of OkGo 3's com.lzy.okgo.request.PostRequest: params are sent as form fields.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        // The parameters always go out as a form body; OkGo's PostRequest can also send JSON, a
        // string or multipart files.
        return new okhttp3.Request.Builder().url(url).post(form.build());
    }
}
