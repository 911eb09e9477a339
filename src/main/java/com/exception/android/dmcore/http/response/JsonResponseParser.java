/*
 * Turns a response body into a JsonResponse using the caller's Type. When that parse yields null,
 * it retries once with JsonResponse<String>, so a reply whose data does not fit the expected shape
 * can still expose its code.
 */
package com.exception.android.dmcore.http.response;

import com.exception.android.dmcore.util.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;

/**
 * JSON请求响应数据解析器.
 *
 * @param <T> {@linkplain JsonResponse}中的data部分代表的泛型.
 */
public class JsonResponseParser<T> {

    /**
     * 默认的解析类型.
     */
    public static final Type DEFAULT_TYPE = new TypeToken<JsonResponse<String>>() {
    }.getType();

    /**
     * 解析类型.
     */
    private final Type type;

    /**
     * 构造方法.
     *
     * @param type 要解析的对象类型.
     */
    public JsonResponseParser(final Type type) {
        this.type = type;
    }

    /**
     * 序列化json串.
     *
     * @param json JSON格式的字符串.
     * @return JSON格式的字符串转化成的对象，解析失败时，会执行一次默认解析并返回.
     */
    public JsonResponse<T> parse(final String json) {
        LogUtils.i("json data:" + json);

        JsonResponse<T> result = JsonUtil.json2Object(json, type);
        if (result == null) {
            LogUtils.i("parse json failure. try parse with default type.");
            // There is no retry when the target type already is the default, since that would
            // repeat the same parse. A successful retry leaves data holding a String.
            if (!DEFAULT_TYPE.equals(type)) {
                result = JsonUtil.json2Object(json, DEFAULT_TYPE);
            }
        }

        return result;
    }
}
