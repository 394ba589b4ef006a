/*
 * Wraps OkGo for string GET and POST requests, file downloads grouped by tag, and a connectivity
 * check. init must run once with the Application before any request, since it stores the context
 * and initialises OkGo with an empty set of common headers. The request helpers are static and
 * report through IResultCallBack: the response body as a String on success, the Response itself on
 * error.
 */
package com.elremex.poetry.net;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.Map;

public class NetUtils {
    private static Context mContext;     //mContext
    private static NetUtils mInstance;   //单例


    private NetUtils() {
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static NetUtils newInstance() {
        // Double-checked locking creates the instance lazily and takes the lock only while it is
        // still null.
        if (mInstance == null) {
            synchronized (NetUtils.class) {
                if (mInstance == null) {
                    mInstance = new NetUtils();
                }
            }
        }

        return mInstance;
    }

    /**
     * 初始化以及配置参数
     *
     * @param mContext mContext
     */
    public void init(Application mContext) {
        // The stored context is the Application, so the static field holds nothing tied to a
        // single screen.
        NetUtils.mContext = mContext;

        //------------header-----------
        HttpHeaders headers = new HttpHeaders();

        // Headers added to this object before the call are sent with every request; here it stays
        // empty.
        OkGo.getInstance() // 必须调用此方法
                .addCommonHeaders(headers)//全局公共头
                .init(mContext);
    }

    /**
     *
     * @param url      url地址
     * @param callBack 回调
     */
    public static void get(final String url, final IResultCallBack callBack) {
        // The params stay empty, so the URL is requested exactly as given, including any query
        // string already in it.
        HttpParams params = new HttpParams();

        OkGo.<String>get(url).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A null response reaches the callback as a null body rather than an exception.
                if (response == null) {
                    callBack.onSuccess(null);
                    return;
                }

                callBack.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                callBack.onError(response);
            }
        });
    }

    /**
     * @param url      url地址
     * @param paramMap 参数
     * @param callBack 回调
     */
    public static void post(final String url, Map<String, String> paramMap,
                     final IResultCallBack callBack) {
        HttpParams params = new HttpParams();

        // A null or empty map sends the POST with no form fields; otherwise each entry becomes one
        // form field.
        if (paramMap != null && paramMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }

        OkGo.<String>post(url).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                callBack.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                callBack.onError(response);
            }
        });
    }


    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, which makes the method
            // return false.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // isAvailable reports whether a connection is possible, not whether one is
                // currently established.
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * The tag groups the download so that cancelTag with the same object can stop it; progress and
     * the resulting File arrive through fileCallback.
     */
    public static void downloadManager(String url, Object tag, FileCallback fileCallback) {
        OkGo.<File>get(url)
                .tag(tag)
                .execute(fileCallback);
    }

    public static void cancelTag(Object tag) {
        // Cancels every queued or running OkGo request that carries this tag.
        OkGo.getInstance().cancelTag(tag);
    }
}
