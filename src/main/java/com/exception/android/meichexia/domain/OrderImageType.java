/*
 * Names the six photo slots of an order. Each slot pairs a 0-based position with a label resource.
 * get looks a slot up by position, and getString resolves its label.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.meichexia.R;

/**
 * 图片类型, 指明图片应该放在哪一个坐标.
 */
public enum OrderImageType {
    IMG_1(0, R.string.ui_img_type_0),
    IMG_2(1, R.string.ui_img_type_1),
    IMG_3(2, R.string.ui_img_type_2),
    IMG_4(3, R.string.ui_img_type_3),
    IMG_5(4, R.string.ui_img_type_4),
    IMG_6(5, R.string.ui_img_type_5);

    /**
     * Both fields are public and non-final, so any caller can change a constant's index or label
     * for the whole process.
     */
    public int index;
    public int resId;

    private OrderImageType(int index, int resId) {
        this.index = index;
        this.resId = resId;
    }

    /**
     * Linear scan over all six constants: get(2) returns IMG_3, while get(6) or get(-1) returns
     * null.
     */
    public static OrderImageType get(int index) {
        for (OrderImageType item : values()) {
            if (item.index == index) {
                return item;
            }
        }
        return null;
    }

    public String getString() {
        return ResourcesHelper.getString(resId);
    }

}
