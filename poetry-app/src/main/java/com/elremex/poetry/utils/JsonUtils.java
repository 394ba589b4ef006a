/*
 * Turns a JSON string into a BaseEntry or BaseListEntry whose type argument is chosen at run time,
 * using a new Gson for each call.
 */
package com.elremex.poetry.utils;

import com.google.gson.Gson;
import com.elremex.poetry.bean.BaseEntry;
import com.elremex.poetry.bean.BaseListEntry;

import java.lang.reflect.Type;

public class JsonUtils {


    public static <T> BaseEntry<T> fromJson(String json, Class<T> clazz) {
        // The parameterized Type passes clazz on to Gson; a raw BaseEntry.class would leave the
        // generic payload untyped.
        Type type = new ParameterizedTypeImpl(BaseEntry.class, new Class[]{clazz});
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    public static <T> BaseListEntry<T> fromJsonList(String json, Class<T> clazz) {
        Type type = new ParameterizedTypeImpl(BaseListEntry.class, new Class[]{clazz});
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }
}
