/*
 * Stand-in for the Baidu map SDK's DrivingRouteResult: named by the route listener only; the
 * stand-in searches walking routes alone.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
