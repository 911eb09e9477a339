/*
 * Closed range of comparable values kept ordered so min never exceeds max, swapping the bounds
 * when they are given reversed; null bounds leave it invalid, and equality compares the bounds
 * with compareTo.
 */
package com.exception.android.dmcore.domain.range;

import com.exception.android.dmcore.util.ObjectUtil;

import java.io.Serializable;

/**
 * 范围
 */

public class Range<T extends Comparable<T>> implements Serializable {

    /**
     * constructor.
     *
     * @param min 最小值。
     * @param max 最大值。
     */
    public Range(T min, T max) {
        if (min == null || max == null) {
            // Either bound null leaves both fields null, so valid() is false and equals returns
            // false against any other object.
            return;
        }

        restRange(min, max);
    }

    /**
     * 调整。
     *
     * @param min 最小值。
     * @param max 最大值。
     */
    private void restRange(T min, T max) {
        T t;

        // Reversed input such as (5, 2) is stored as min 2, max 5.
        if (min.compareTo(max) > 0) {
            t = min;
            min = max;
            max = t;
        }

        this.min = min;
        this.max = max;
    }

    /**
     * 设置最大值。
     *
     * @param max 最大值。
     */
    protected void setMax(T max) {
        // Goes through the same swap, so a new max below min becomes the new min.
        restRange(min, max);
    }

    /**
     * 是否合法。
     *
     * @return 是否合法。
     */
    public boolean valid() {
        return min != null
                && max != null;
    }

    /**
     * 判断指定的值是否在当前范围。
     *
     * @param value 指定的值。
     * @return 指定的值是否在当前范围。
     */
    public boolean in(T value) {
        // Both ends are inclusive, and null is never in range.
        return value != null
                && value.compareTo(min) >= 0
                && value.compareTo(max) <= 0;
    }

    /**
     * 获取最小值。
     *
     * @return 最小值。
     */
    public T getMin() {
        return min;
    }

    /**
     * 获取最大值。
     *
     * @return 最大值。
     */
    public T getMax() {
        return max;
    }

    // 最小值
    private T min;
    // 最大值
    private T max;

    @Override
    public int hashCode() {
        return ObjectUtil.hashCode(min.toString() + max.toString(), super.hashCode());
    }

    @Override
    public boolean equals(Object object) {
        boolean result = true;

        // The same reference is equal even when invalid; otherwise both sides must be valid Ranges
        // whose bounds compare as zero, so subclass fields are not checked here.
        if (object != this) {
            if (object == null
                    || !valid()
                    || !(object instanceof Range)
                    || !((Range) object).valid()
                    || (((Range) object).min.compareTo(min) != 0)
                    || (((Range) object).max.compareTo(max) != 0)) {

                result = false;
            }
        }

        return result;
    }
}
