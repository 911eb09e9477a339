package com.exception.android.dmcore.util;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;

/**
 * The Class JsonUtil.
 */
public final class JsonUtil {


    /**
     * 对象转json
     * @param object 对象
     * @param <T>    T
     * @return String
     */
    public static <T> String object2Json(T object) {
        Gson gson = new Gson();
        String result = null;
        try {
            result = gson.toJson(object);
        } catch (Exception e) {
            LogUtils.w("json to object failure.", e);
        }
        return result;
    }


    /**
     * Json 2 object.
     *
     * @param <T>  the generic type
     * @param json the json
     * @param type the type
     * @return the t
     */
    public static <T> T json2Object(String json, Type type) {
        Gson gson = new Gson();
        T result = null;
        try {
            result = gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.w("parse json failure.", e);
        }
        return result;
    }

    /**
     * Json 2 object.
     *
     * @param <T>   the generic type
     * @param json  the json
     * @param clazz the clazz
     * @return the t
     */
    public static <T> T json2Object(String json, Class<T> clazz) {
        Gson gson = new Gson();
        T result = null;
        try {
            result = gson.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtils.w("parse json failure.", e);
        }
        return result;
    }

}
