// Replacement of OkGo 3 (com.lzy.okgo), which no registry here serves: hands every request to one OkHttp client.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    // No proxy is set, so the JVM's default proxy selector (http.proxyHost / http.proxyPort) applies.
    private final OkHttpClient client = new OkHttpClient();
    private final HttpHeaders commonHeaders = new HttpHeaders();
    /** Calls whose callback has not been delivered yet, with their tag (or the call itself when untagged). */
    private final Map<Call, Object> pending = new ConcurrentHashMap<>();
    private Application context;
    private Handler mainHandler;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * Only the application is stored; this stub has no setOkHttpClient, setRetryCount or
     * setCacheMode as OkGo has, so every call uses a plain OkHttpClient with OkHttp's default
     * timeouts and no interceptors.
     */
    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.putAll(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    /** Cancels every call with this tag; their callbacks never run. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Map.Entry<Call, Object> e : pending.entrySet()) {
            if (tag.equals(e.getValue())) e.getKey().cancel();
        }
    }

    /** Runs the request; convertResponse on OkHttp's worker thread, onSuccess/onError on the main looper. */
    public <T> void execute(Request request, Object tag, final AbsCallback<T> callback) {
        final Call call = client.newCall(request);
        pending.put(call, tag != null ? tag : call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(c, callback, Response.<T>error(0, e), false);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response r) {
                try {
                    if (!r.isSuccessful()) {
                        deliver(c, callback, Response.<T>error(r.code(), new IOException("HTTP " + r.code() + " " + r.message())), false);
                    } else {
                        T body = callback.convertResponse(r);
                        deliver(c, callback, Response.success(r.code(), body), true);
                    }
                } catch (Throwable t) {
                    deliver(c, callback, Response.<T>error(r.code(), t), false);
                } finally {
                    r.close();
                }
            }
        });
    }

    private <T> void deliver(final Call call, final AbsCallback<T> callback, final Response<T> response, final boolean ok) {
        if (call.isCanceled()) {
            pending.remove(call);
            return;
        }
        synchronized (this) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        // Only onSuccess or onError is delivered here, while OkGo also calls a callback's onStart
        // before the request and onFinish after either result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pending.remove(call);
                if (call.isCanceled() || callback == null) return;
                if (ok) callback.onSuccess(response);
                else callback.onError(response);
            }
        });
    }
}
