/*
 * Integer range walked in fixed steps from its minimum: the constructor trims the maximum down to
 * the last reachable step, and values and indices then convert through min + step * index.
 */
package com.exception.android.dmcore.domain.range;

/**
 * 数字范围
 */

public class IntegerRange extends Range<Integer> {

    public IntegerRange(Integer min, Integer max) {
        this(min, max, 1);
    }

    public IntegerRange(Integer min, Integer max, Integer step) {
        super(min, max);
        if (valid()
                && step != null && step > 0) {
            // 重设最大值
            int temp = getMin();
            // Trims max to the last step: min 0, max 10, step 3 gives 0 + 10 / 3 * 3 = 9, so max
            // becomes 9 and count becomes 9 / 3 = 3, covering indices 0 to 3.
            temp += ((getMax() - getMin()) / step * step);
            if (temp < getMax()) {
                setMax(temp);
            }

            // 步长
            this.step = step;
            // 可选择数量
            count = (getMax() - getMin()) / step;
        }
    }

    /**
     * 步调
     */
    private Integer step;

    /**
     * 可选择数量
     */
    private int count;

    /**
     * 获取值
     *
     * @param index 索引。
     * @return 值。
     */
    public Integer getValue(int index) {
        return getValue(index, getMax());
    }

    /**
     * 获取值
     *
     * @param index        索引。
     * @param defaultValue 默认值。
     * @return 值。
     */
    public Integer getValue(int index, int defaultValue) {

        final Integer temp = getMin() + (step * index);

        // An index past the last step returns defaultValue; the one-argument form passes the
        // trimmed max.
        return temp <= getMax() ? temp : defaultValue;
    }

    /**
     * 获取索引。
     *
     * @param value 值。
     * @return 索引。
     */
    public int getIndex(int value) {

        // Clamps to 0 at or below min and to count at or above max; in between, the division
        // rounds down to the step at or below value.
        return value >= getMax()
                ? count
                : value <= getMin()
                ? 0
                : (value - getMin()) / step;
    }

    @Override
    public boolean equals(Object object) {

        boolean result = super.equals(object);
        result = result
                && (step != null) &&
                (object instanceof IntegerRange) &&
                (step.equals(((IntegerRange) object).step));

        return result;
    }


}
