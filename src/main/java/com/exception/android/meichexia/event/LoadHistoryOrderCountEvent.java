/*
 * Result event for the historical order ranking: success hands an OrderRankingVo to the Event
 * base, failure hands an error message.
 */
package com.exception.android.meichexia.event;

import com.exception.android.dmcore.domain.Event;
import com.exception.android.meichexia.domain.OrderRankingVo;

/**
 * 历史接单人数排名事件
 */
public class LoadHistoryOrderCountEvent extends Event<OrderRankingVo> {
    public LoadHistoryOrderCountEvent(OrderRankingVo orderRankingVo) {
        super(orderRankingVo);
    }

    public LoadHistoryOrderCountEvent(String errorMsg) {
        super(errorMsg);
    }
}
