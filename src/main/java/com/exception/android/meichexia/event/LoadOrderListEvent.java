/*
 * Order list result event that pairs the Event data or error message with a result code kept in
 * this class. Both constructors set the code, and getResultCode is overridden to return this
 * field.
 */
package com.exception.android.meichexia.event;

import com.exception.android.dmcore.domain.Event;
import com.exception.android.meichexia.domain.Order;

import java.util.List;

/**
 * 订单列表事件
 */
public class LoadOrderListEvent extends Event<List<Order>> {
    /**
     * Filled on success and on error alike, so the code is always readable through getResultCode.
     */
    private int resultCode;

    public LoadOrderListEvent(List<Order> data, int resultCode) {
        super(data);
        this.resultCode = resultCode;
    }

    public LoadOrderListEvent(String errorMsg, int resultCode) {
        super(errorMsg);
        this.resultCode = resultCode;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }
}
