/*
 * Event announcing an order state change: success hands the new OrderVo to the Event base, failure
 * an error message.
 */
package com.exception.android.meichexia.event;

import com.exception.android.dmcore.domain.Event;
import com.exception.android.meichexia.domain.OrderVo;

/**
 * 订单状态变换事件
 */
public class OrderStateChangeEvent extends Event<OrderVo> {
    public OrderStateChangeEvent(OrderVo newOrderVo) {
        super(newOrderVo);
    }

    public OrderStateChangeEvent(String errorMsg) {
        super(errorMsg);
    }
}
