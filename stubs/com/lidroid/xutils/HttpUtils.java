// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for xUtils' HttpUtils: requests through HttpURLConnection. send runs the request on a
 * thread pool and calls the callback on the main thread; sendSync blocks. A status of 300 or more
 * (after redirects) or an I/O error is a failure.
 */
public class HttpUtils {
    private int timeout = 15 * 1000;
    private int threadPoolSize = 3;
    private String charset = "UTF-8";
    private String userAgent;
    private ExecutorService executor;

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Takes effect when the first asynchronous request starts the pool.
     */
    public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
        return this;
    }

    /**
     * Accepted for the caller's sake; the stand-in never retries.
     */
    public HttpUtils configRequestRetryCount(int count) {
        return this;
    }

    /**
     * Accepted for the caller's sake; the stand-in caches nothing.
     */
    public HttpUtils configHttpCacheSize(int size) {
        return this;
    }

    /**
     * Charset that response bodies are read in.
     */
    public HttpUtils configResponseTextCharset(String charset) {
        this.charset = charset;
        return this;
    }

    public HttpUtils configUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    /**
     * Sends the request on a pool thread. onStart, then onSuccess or onFailure, are posted to the
     * main thread, whatever thread this is called from.
     */
    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, String url, final RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final String requestUrl = buildUrl(url, params);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callBack.setRequestUrl(requestUrl);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        executor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    @SuppressWarnings("unchecked")
                    final T result = (T) open(method, requestUrl, params).readString();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>(result));
                        }
                    });
                } catch (Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        });
        return new HttpHandler<T>();
    }

    /**
     * Sends the request on the calling thread and returns the response body once the status is
     * known.
     */
    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        return open(method, buildUrl(url, params), params);
    }

    private ResponseStream open(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setInstanceFollowRedirects(true);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (method != HttpRequest.HttpMethod.GET) {
                HttpEntity entity = params == null ? null : params.getEntity();
                if (entity != null) {
                    Header contentType = entity.getContentType();
                    if (contentType != null) {
                        connection.setRequestProperty("Content-Type", contentType.getValue());
                    }
                }
                // A POST always carries a body, an empty one when there is no entity.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    if (entity != null) {
                        entity.writeTo(out);
                    }
                } finally {
                    out.close();
                }
            }

            int status = connection.getResponseCode();
            if (status >= 300) {
                String message = connection.getResponseMessage();
                connection.disconnect();
                throw new HttpException(status, "status " + status + (message == null ? "" : " " + message) + ": " + url);
            }
            return new ResponseStream(connection, charset);
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            throw new HttpException(e);
        }
    }

    /**
     * Appends the query-string parameters, UTF-8 percent-encoded, to the URL.
     */
    private static String buildUrl(String url, RequestParams params) {
        if (params == null || params.getQueryStringParams().isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (String[] pair : params.getQueryStringParams()) {
                builder.append(separator)
                        .append(URLEncoder.encode(pair[0], "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(pair[1], "UTF-8"));
                separator = '&';
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "HttpUtils");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }
}
