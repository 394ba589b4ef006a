/*
 * Turns an RxJava Observer into three callbacks: onSuccess for each value, onFailed with a short
 * category message for an error, and onFinish after either of them. onError sorts the throwable by
 * type, checking HTTP, connection, timeout and parse errors before the general Exception case and
 * a final catch-all. onSubscribe and onComplete do nothing, so the Disposable is not kept.
 */
package com.elremex.poetry.net;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class DefaultObservable<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
        // onFinish runs after every value, so a stream that emits twice calls it twice.
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {// http错误
            onFailed("http error");
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {// 连接错误
            onFailed("connect error");
        } else if (e instanceof InterruptedIOException) {// 连接超时
            onFailed("timeout error");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {// 解析错误
            onFailed("parse json error");
        } else if (e instanceof Exception) {
            onFailed("Exception error");
        } else {
            onFailed("unknown error");
        }
        // Runs after every failure category, so each error gets exactly one onFailed call and one
        // onFinish call.
        onFinish();
    }

    @Override
    public void onComplete() {

    }

    /**
     * 请求成功的方法
     *
     * @param t
     */
    public abstract void onSuccess(T t);

    /**
     * 请求结束无论是成功还是失败都会调用这个方法
     * 可以在该方法关闭加载弹窗
     */
    public abstract void onFinish();

    /**
     * 请求失败会调用这个方法也会调用请求结束方法
     *
     * @param msg
     */
    public abstract void onFailed(String msg);
}
