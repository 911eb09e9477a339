/*
 * Holds a server reply's status code and its typed data. Success means the code equals exactly
 * "success", so a null, differently cased or other code counts as failure.
 */
package com.exception.android.dmcore.http.response;

/**
 * JSON请求响应数据基类.
 */
public class JsonResponse<T> {

    /**
     * 请求成功关键字.
     */
    private static final String SUCCESS = "success";

    /**
     * 请求失败关键字.
     */
    private static final String ERROR = "error";

    /**
     * 请求响应码.
     */
    private String code;

    /**
     * 请求响应数据.
     */
    private T data;

    public String getCode() {
        return code;
    }

    /**
     * 判断请求是否成功.
     *
     * @return <code>true</code> - 成功<br/>
     * <code>false</code> - 失败.
     */
    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }

    public T getData() {
        return data;
    }
}
