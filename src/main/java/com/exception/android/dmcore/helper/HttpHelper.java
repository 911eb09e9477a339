package com.exception.android.dmcore.helper;

import com.exception.android.dmcore.R;
import com.exception.android.dmcore.context.exception.SystemException;
import com.exception.android.dmcore.http.callback.ServerCallBack;
import com.exception.android.dmcore.http.response.JsonResponse;
import com.exception.android.dmcore.http.response.JsonResponseMessageHelper;
import com.exception.android.dmcore.http.response.JsonResponseParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * HTTP助手类
 */
public class HttpHelper {

    /**
     * HTTP请求超时时间(毫秒)。
     */
    private static final int TIME_OUT = 360000;

    /**
     * HTTP请求线程池大小。
     */
    private static final int HTTP_REQUEST_THREAD_POOL_SIZE = 10;

    /**
     * HTTP请求重试次数。
     */
    private static final int HTTP_REQUEST_RETRY_COUNT = 0;

    /**
     * HTTP请求缓存大小(10M)。
     */
    private static final int HTTP_CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * 工具实例。
     */
    private static HttpUtils httpUtils;

    /**
     * 工具类实例。
     */
    private final static HttpHelper INSTANCE = new HttpHelper();

    /**
     * 构造方法。
     */
    private HttpHelper() {

        // 初始化。
        init();
    }

    /**
     * 初始化方法。
     */
    private void init() {

        // Runs once from INSTANCE's constructor. Every static method below shares this one
        // HttpUtils, so configuration changes apply to all later requests. A retry count of 0
        // means failed requests are not retried.
        httpUtils = new HttpUtils();

        // 请求超时设置
        httpUtils.configTimeout(TIME_OUT);
        // 最大开启线程数
        httpUtils.configRequestThreadPoolSize(HTTP_REQUEST_THREAD_POOL_SIZE);
        // 循环尝试次数
        httpUtils.configRequestRetryCount(HTTP_REQUEST_RETRY_COUNT);
        // 缓存大小
        httpUtils.configHttpCacheSize(HTTP_CACHE_SIZE);
        // 字符集
        httpUtils.configResponseTextCharset("UTF-8");
        // 用户代理
        httpUtils.configUserAgent("Apache-HttpClient/4.2.6 (java 1.5)");
    }

    /**
     * 获取工具类实例。
     *
     * @return 工具类实例。
     */
    public static HttpUtils getHttpUtils() {
        return httpUtils;
    }

    /**
     * 发送无参数异步请求。
     *
     * @param url     请求地址。
     * @param handler 回调。
     * @param <T>     返回值类型。
     * @return 返回值。
     */
    public static <T> HttpHandler<String> post(String url, ServerCallBack<T> handler) {
        // Null params means the request is sent without parameters.
        return post(url, null, handler);
    }

    /**
     * 发送含参数异步请求。
     *
     * @param url     请求地址。
     * @param params  请求参数。
     * @param handler 回调。
     * @param <T>     返回值类型。
     * @return 返回值。
     */
    @SuppressWarnings("unchecked")
    public static <T> HttpHandler<String> post(String url, RequestParams params, ServerCallBack<T> handler) {
        return send(HttpRequest.HttpMethod.POST, url, params, handler);
    }

    /**
     * 发送无参数异步请求。
     *
     * @param url     请求地址。
     * @param handler 回调。
     * @param <T>     返回值类型。
     * @return 返回值。
     */
    @SuppressWarnings("unchecked")
    public static <T> HttpHandler<String> get(String url, ServerCallBack<T> handler) {
        return get(url, null, handler);
    }

    /**
     * 发送含参数异步请求。
     *
     * @param url     请求地址。
     * @param params  请求参数。
     * @param handler 回调。
     * @param <T>     返回值类型。
     * @return 返回值。
     */
    @SuppressWarnings("unchecked")
    public static <T> HttpHandler<String> get(String url, RequestParams params, ServerCallBack<T> handler) {
        return send(HttpRequest.HttpMethod.GET, url, params, handler);
    }

    /**
     * 发送无参数同步请求。
     *
     * @param url  请求地址。
     * @param type 返回类型。
     * @param <T>  返回类型。
     * @return 返回值。
     */
    @SuppressWarnings("unchecked")
    public static <T> T postSync(String url, Type type) {
        return postSync(url, null, type);
    }

    /**
     * 发送含参数同步请求。
     *
     * @param url    请求地址。
     * @param params 请求参数。
     * @param type   返回类型。
     * @param <T>    返回类型。
     * @return 返回值。
     */
    @SuppressWarnings("unchecked")
    public static <T> T postSync(String url, RequestParams params, Type type) {
        return sendSync(HttpRequest.HttpMethod.POST, url, params, type);
    }

    /**
     * 发送无参数同步请求。
     *
     * @param url  请求地址。
     * @param type 返回类型。
     * @param <T>  返回类型。
     * @return 返回值。
     */
    @SuppressWarnings("unchecked")
    public static <T> T getSync(String url, Type type) {
        return getSync(url, null, type);
    }

    /**
     * 发送含参数同步请求。
     *
     * @param url    请求地址。
     * @param params 请求参数
     * @param type   返回类型。
     * @param <T>    返回类型。
     * @return 返回值。
     */
    @SuppressWarnings("unchecked")
    public static <T> T getSync(String url, RequestParams params, Type type) {
        return sendSync(HttpRequest.HttpMethod.GET, url, params, type);
    }

    /**
     * 异步请求。
     *
     * @param method    请求方式。
     * @param url       请求地址。
     * @param params    请求参数。
     * @param <T>       返回类型。
     * @param callBack  回调。
     * @return 返回值。
     */
    private static <T> HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params, ServerCallBack<T> callBack) {

        // Stays null when nothing was sent, so callers must accept a null handle.
        HttpHandler<String> result = null;

        // Without a callback nothing is sent and no failure is reported.
        if (callBack == null) {
            LogUtils.w("call back is null.");
        } else {
            if (!NetworkHelper.isNetwork()) {
                // When offline, onFailure runs at once on the caller's thread, before this method
                // returns.
                callBack.onFailure(ResourcesHelper.getString(R.string.message_not_network));
            } else {
                try {
                    result = httpUtils.send(method, url, params, callBack);
                } catch (Exception e) {
                    // Exceptions thrown while starting the request are reported through onFailure
                    // with the generic failure text, and the method returns null.
                    callBack.onFailure(ResourcesHelper.getString(R.string.message_request_failure));
                }
            }
        }

        return result;
    }

    /**
     * 同步请求。
     *
     * @param method 请求方式。
     * @param url    请求地址。
     * @param params 请求参数。
     * @param type   返回类型。
     * @param <T>    返回类型。
     * @return 返回值。
     */
    private static <T> T sendSync(HttpRequest.HttpMethod method, String url, RequestParams params, Type type) {

        T result;

        // A null type fails before any network check or request.
        if (type == null) {
            LogUtils.w("type is null.");
            throw new SystemException(ResourcesHelper.getString(R.string.message_request_failure));
        } else {
            if (!NetworkHelper.isNetwork()) {
                throw new SystemException(ResourcesHelper.getString(R.string.message_not_network));
            }

            ResponseStream responseStream;
            String jsonResponse;

            try {
                // Blocks the calling thread until the response is read or the timeout passes.
                responseStream = httpUtils.sendSync(method, url, params);

                jsonResponse = responseStream.readString();

                // Logs the full response body at info level for every successful request.
                LogUtils.i(String.format("request success. url:%s. response:%s.", url, jsonResponse));

            } catch (HttpException e) {
                // HttpException and IOException both become a SystemException with the generic
                // failure text. The cause is only logged.
                LogUtils.w(String.format("send sync request:'%s' failure.", url), e);
                throw new SystemException(ResourcesHelper.getString(R.string.message_request_failure));
            } catch (IOException e) {
                LogUtils.w(String.format("send sync request:'%s' failure.", url), e);
                throw new SystemException(ResourcesHelper.getString(R.string.message_request_failure));
            }

            JsonResponseParser<T> parser = new JsonResponseParser<T>(type);
            JsonResponse<T> response = parser.parse(jsonResponse);

            // A null parse result is treated as a request failure.
            if (response == null) {
                throw new SystemException(ResourcesHelper.getString(R.string.message_request_failure));
            }

            if (!response.isSuccess()) {
                // The server reported failure, and the message shown is chosen by the response
                // code.
                throw new SystemException(JsonResponseMessageHelper.getMessage(response.getCode()));
            }

            // A successful response can still carry null data, which is returned as is.
            result = response.getData();
        }

        return result;
    }

    /**
     * 设置 HTTP 默认超时时间(同步或异步)。
     */
    public static void setTimeOut() {
        // Restores the default of 360000 ms, six minutes.
        httpUtils.configTimeout(TIME_OUT);
    }

    /**
     * 设置 HTTP 超时时间(同步或异步)。
     *
     * @param timeout 超时时间。
     */
    public static void setTimeOut(int timeout) {
        // Affects every later request on the shared HttpUtils, both sync and async.
        httpUtils.configTimeout(timeout);
    }
}
