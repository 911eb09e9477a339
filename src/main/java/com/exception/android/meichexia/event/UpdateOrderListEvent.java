package com.exception.android.meichexia.event;

/**
 * 更新订单列表事件
 */
public class UpdateOrderListEvent {
}
