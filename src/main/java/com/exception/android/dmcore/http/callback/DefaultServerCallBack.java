/*
 * A ServerCallBack whose response data is a plain String; a successful reply only dismisses the
 * loading dialog, and failures keep the inherited warning.
 */
package com.exception.android.dmcore.http.callback;

import com.exception.android.dmcore.http.response.JsonResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 默认的异步请求回调类，适应于返回值问{@linkplain String}的情况.
 */
public class DefaultServerCallBack extends ServerCallBack<String> {

    @Override
    public void onSuccess(String data) {

    }

    @Override
    protected final Type getType() {
        return new TypeToken<JsonResponse<String>>() {
        }.getType();
    }
}
