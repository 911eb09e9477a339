/*
 * Defines the order lifecycle from awaiting payment through washing to completion, plus
 * cancellation. Each constant has a numeric index, a label resource and an icon resource. Two
 * convert methods map status names or indexes to constants. getNext uses the indexes to find the
 * following step.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.meichexia.R;

/**
 * 订单状态
 */
public enum OrderStatus {
    WAIT_PAY(0, R.string.ui_order_progress_pay, R.mipmap.ic_state_pay),
    /**
     * WAIT_PAY and PAY share the same label and icon, so the UI shows them alike.
     */
    PAY(1, R.string.ui_order_progress_pay, R.mipmap.ic_state_pay),
    ASSIGN(2, R.string.ui_order_progress_assign, R.mipmap.ic_state_assign),
    ACCEPT_ASSIGN(3, R.string.ui_order_progress_accept_assign, R.mipmap.ic_state_accept_assign),
    ARRIVE(4, R.string.ui_order_progress_arrive, R.mipmap.ic_state_arrive),
    OLD_LOOK(5, R.string.ui_order_progress_old_look, R.mipmap.ic_state_old_look),
    WASHING(6, R.string.ui_order_progress_washing, R.mipmap.ic_state_washing),
    NEW_LOOK(7, R.string.ui_order_progress_new_look, R.mipmap.ic_state_new_look),
    COMPLETE(8, R.string.ui_order_progress_complete, R.mipmap.ic_state_complete),
    /**
     * CANCEL is declared before COMPLETED but has the higher index, 10; both use 0 as their face,
     * meaning they have no icon resource.
     */
    CANCEL(10, R.string.ui_order_progress_cancel, 0),
    COMPLETED(9, R.string.ui_order_progress_completed, 0),

    ;


    private int index;
    private int resId;
    private int face;

    private OrderStatus(int index, int resId, int face) {
        this.index = index;
        this.resId = resId;
        this.face = face;
    }

    /**
     * Unknown names are logged and mapped to COMPLETED, for example "DONE"; a null name throws
     * NullPointerException from valueOf, which is not caught.
     */
    public static OrderStatus convert(String status) {
        OrderStatus ret = null;
        try {
            ret = OrderStatus.valueOf(status);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // not found, set COMPLETED
            ret = COMPLETED;
        }
        return ret;
    }

    /**
     * Linear scan by index, not ordinal: convert(10) gives CANCEL, and convert(11) gives null.
     */
    public static OrderStatus convert(int index) {
        for (OrderStatus item : values()) {
            if (item.getIndex() == index) {
                return item;
            }
        }
        return null;
    }

    /**
     * Trace: WAIT_PAY(0) and PAY(1) go to ASSIGN; ARRIVE(4) goes to OLD_LOOK; COMPLETE(8) goes to
     * COMPLETED via convert(9); COMPLETED(9) and CANCEL(10) both stay at COMPLETED.
     */
    public OrderStatus getNext() {
        OrderStatus ret = null;
        if (index > COMPLETE.getIndex()) {
            ret = COMPLETED;
        } else if (index < ASSIGN.getIndex()) {
            ret = ASSIGN;
        } else {
            ret = convert(index + 1);
        }
        return ret;
    }

    public int getIndex() {
        return index;
    }

    public int getResId() {
        return resId;
    }

    public int getFace() {
        return face;
    }

    public String getString() {
        return ResourcesHelper.getString(resId);
    }

}
