/*
 * Turns an xUtils string request callback into JSON handling: a successful body is parsed into a
 * JSONObject and passed to the subclass's onJsonResult, while network failures and unparsable
 * bodies go to two overridable hooks that only log by default.
 */
package com.exception.android.meichexia.ui.qr_code;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetJsonCallBack extends RequestCallBack<String> {
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // URL and body may carry credentials or tokens, so they are not logged
        LogUtils.i("request success.");
        onResult(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        onRequestFailure(msg);
    }

    private void onResult(String result) {
        try {
            // A body that is not a JSON object, including an empty one, throws JSONException and
            // goes to onToJsonFailure instead of onJsonResult.
            JSONObject jsonObject = new JSONObject(result);
            onJsonResult(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            onToJsonFailure(e.getMessage());
        }
    }

    public void onRequestFailure(String msg) {
        LogUtils.i("request failure " + msg);
    }

    public void onToJsonFailure(String msg) {
        LogUtils.i("to json failure " + msg);
    }

    public abstract void onJsonResult(JSONObject jsonObject);
}
