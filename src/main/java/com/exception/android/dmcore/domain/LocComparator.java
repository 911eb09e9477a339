/*
 * Orders LocEntity values with nulls first, then entities without a location, then located ones by
 * ascending LocHelper.distance.
 */
package com.exception.android.dmcore.domain;

import com.exception.android.dmcore.helper.LocHelper;

import java.util.Comparator;

/**
 * description: 距离比较器
 */
public class LocComparator<T extends LocEntity> implements Comparator<T> {

    @Override
    public int compare(T lhs, T rhs) {
        if (lhs == null && rhs == null)
            return 0;
        if (lhs == null)
            return -1;
        if (rhs == null)
            return 1;
        // If only lhs is located the result is 1, so lhs sorts after rhs; if only rhs is located
        // the result is -1; two unlocated entities tie.
        if (lhs.isLoc() || rhs.isLoc()) {
            if (lhs.isLoc()) {
                if (rhs.isLoc()) {
                    return Integer.compare(LocHelper.distance(lhs), LocHelper.distance(rhs));
                } else {
                    return 1;
                }
            }
            return -1;
        } else {
            return 0;
        }
    }
}
