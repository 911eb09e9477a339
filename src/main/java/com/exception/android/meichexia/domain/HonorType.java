/*
 * Lists the ranking periods day, week, month and total. Each constant carries its own index and a
 * string resource that getString resolves through ResourcesHelper. convert maps a server-side name
 * string to a constant.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.meichexia.R;

/**
 * 荣誉类型
 */
public enum HonorType {
    DAY(1, R.string.ui_rank_dayRanking),
    WEEK(2, R.string.ui_rank_weekRanking),
    MONTH(3, R.string.ui_rank_monthRanking),
    TOTAL(4, R.string.ui_rank_allRanking);

    private int index;
    private int resId;

    private HonorType(int index, int resId) {
        this.index = index;
        this.resId = resId;
    }

    /**
     * Matching is exact and case-sensitive: "WEEK" gives WEEK, while "week" is logged and returns
     * null. A null argument throws NullPointerException, which is not caught.
     */
    public static HonorType convert(String honorType) {
        HonorType ret = null;
        try {
            ret = HonorType.valueOf(honorType);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Index runs 1 to 4 and is separate from ordinal(), which runs 0 to 3.
     */
    public int getIndex() {
        return index;
    }

    public String getString() {
        return ResourcesHelper.getString(resId);
    }

}
