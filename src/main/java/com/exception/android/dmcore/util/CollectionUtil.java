package com.exception.android.dmcore.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Collection helpers that accept null.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * The list itself, or a new mutable empty list for null.
     */
    public static <T> List<T> safe(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

}
