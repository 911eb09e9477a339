// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils' HttpRequest: only holds the HttpMethod enum the app names.
 */
public final class HttpRequest {

    private HttpRequest() {
    }

    /**
     * The request methods the app sends.
     */
    public enum HttpMethod {
        GET, POST
    }
}
