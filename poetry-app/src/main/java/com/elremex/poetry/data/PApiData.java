/*
 * Wraps PApi network calls from HttpUtils. register sends the phone and the password, runs the
 * request on a new thread and delivers the result to the given DefaultObservable on the Android
 * main thread.
 */
package com.elremex.poetry.data;

import com.elremex.poetry.net.DefaultObservable;
import com.elremex.poetry.net.HttpUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PApiData {

    public static PApiData newInstance() {
        return new PApiData();
    }

    public void register(String phone, String pwd, DefaultObservable<String> consumer) {
        // The same pwd fills both password arguments.
        HttpUtils.get()
                .getPApi()
                .register(phone, pwd, pwd)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);

    }

}
