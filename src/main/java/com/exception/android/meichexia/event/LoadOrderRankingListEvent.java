/*
 * Result event for the order ranking list: success hands the OrderRankingVo list to the Event
 * base, failure an error message.
 */
package com.exception.android.meichexia.event;

import com.exception.android.dmcore.domain.Event;
import com.exception.android.meichexia.domain.OrderRankingVo;

import java.util.List;

/**
 * 订单排名列表事件
 */
public class LoadOrderRankingListEvent extends Event<List<OrderRankingVo>> {
    public LoadOrderRankingListEvent(List<OrderRankingVo> rankingList) {
        super(rankingList);
    }

    public LoadOrderRankingListEvent(String errorMsg) {
        super(errorMsg);
    }
}
