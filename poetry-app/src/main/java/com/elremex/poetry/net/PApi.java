/*
 * Declares Retrofit endpoints that return RxJava Observables for the poetry category list, login
 * and registration. Paths given in @POST as absolute URLs override the base URL; register's
 * relative path is resolved against the base the Retrofit builder is given.
 */
package com.elremex.poetry.net;

import com.elremex.poetry.bean.BaseEntry;
import com.elremex.poetry.bean.PoetryCategory;
import com.elremex.poetry.bean.UserInfo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PApi {
    /**
     * The trailing slash is required for a Retrofit base URL, so relative paths like register's
     * are appended after app/.
     */
    String BASE_URL = "http://203.0.113.10:8083/gs/app/";

    //获取诗词类别列表
    @POST("http://203.0.113.20:8090/app/TPoertyTypeC/list")
    Observable<PoetryCategory> getPoetryCategory();
    //登陆接口
    @FormUrlEncoded
    @POST("http://203.0.113.20:8090/app/AppUserC/login")
    Observable<BaseEntry<UserInfo>> login(@Field("phone") String phone, @Field("password") String password);
    //注册接口
    @FormUrlEncoded
    @POST("AppUserC/register")
    Observable<String> register(@Field("phone") String phone,
                                @Field("pwd") String password
                                , @Field("confirmPwd") String confirmPwd
    );
}
