/*
 * Stand-in for the Baidu map SDK's SearchResult: base of the search results, with an error code.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * Result codes.
     */
    public enum ERRORNO {
        NO_ERROR,
        AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error;
}
