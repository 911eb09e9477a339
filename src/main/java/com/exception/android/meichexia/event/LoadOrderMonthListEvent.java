/*
 * Result event for this month's orders: success hands the Order list to the Event base, failure an
 * error message.
 */
package com.exception.android.meichexia.event;

import com.exception.android.dmcore.domain.Event;
import com.exception.android.meichexia.domain.Order;

import java.util.List;

/**
 * 本月接单事件
 */
public class LoadOrderMonthListEvent extends Event<List<Order>> {
    public LoadOrderMonthListEvent(List<Order> orderList) {
        super(orderList);
    }

    public LoadOrderMonthListEvent(String errorMsg) {
        super(errorMsg);
    }
}
