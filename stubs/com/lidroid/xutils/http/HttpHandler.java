// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils' HttpHandler: the handle that HttpUtils.send returns. The app calls none of
 * its members, so it holds nothing.
 */
public class HttpHandler<T> {
}
