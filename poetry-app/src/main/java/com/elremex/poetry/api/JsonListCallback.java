/*
 * List counterpart of JsonCallback: the constructor's class describes one element, and the data
 * list of the parsed BaseListEntry becomes the callback result.
 */
package com.elremex.poetry.api;

import com.lzy.okgo.callback.AbsCallback;
import com.elremex.poetry.bean.BaseListEntry;
import com.elremex.poetry.utils.JsonUtils;

import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <p>描述：自定义JsonListCallback</p>
 * 该类继承AbsCallback，在convertResponse方法中，首先判断body是否为空，接着利用给定的T Class使用JsonUtils解析获得BaseListEntry实例，
 * 并返回其中的data
 */
public abstract class JsonListCallback<T> extends AbsCallback<List<T>> {

    /**
     * Element type handed to fromJsonList; the T of the callback's List<T> is erased at runtime,
     * so it cannot be recovered from the callback type itself.
     */
    private Class<T> mTClass;


    public JsonListCallback(Class<T> tClass) {
        mTClass = tClass;
    }

    @Override
    public List<T> convertResponse(Response response) throws Throwable {

        ResponseBody body = response.body();
        if (body == null) return null;


        // 返回String数据
        String data = body.string();
        if (data == null) return null;

        // Remains null when the body is missing or when fromJsonList or getData throws, so callers
        // must treat null as a failed parse.
        List<T> t = null;
        try {
            // 处理数据并获得数据
            BaseListEntry result = JsonUtils.fromJsonList(data, mTClass);
            // 关闭资源
            response.close();

            // 获取最终数据
            t = result.getData();

        } catch (Exception ex) {
            // 解析失败时返回null
        }

        return t;
    }



}
