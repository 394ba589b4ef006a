/*
 * Turns an OkGo HTTP response into the data payload of a BaseEntry envelope. convertResponse reads
 * the whole body as text, parses it with JsonUtils.fromJson using the class given to the
 * constructor, and casts the entry's data to T.
 */
package com.elremex.poetry.api;

import com.lzy.okgo.callback.AbsCallback;
import com.elremex.poetry.bean.BaseEntry;
import com.elremex.poetry.utils.JsonUtils;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <p>描述：自定义JsonCallback</p>
 * 此类继承AbsCallback
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Class<T> mTClass;


    public JsonCallback(Class<T> tClass) {
        mTClass = tClass;
    }


    @Override
    public T convertResponse(Response response) throws Throwable {

        ResponseBody body = response.body();
        if (body == null) return null;

        String data = body.string();
        if (data == null) return null;


        // Stays null if fromJson or getData throws, because the exception is swallowed and null is
        // returned.
        T t = null;
        try {
            // 解析数据并获得数据
            BaseEntry result = JsonUtils.fromJson(data, mTClass);

            // 关闭资源
            response.close();
            // 获取最终数据
            t = (T) result.getData();

        } catch (Exception ex){
            // 解析失败时返回null
        }

        return t;
    }


}
