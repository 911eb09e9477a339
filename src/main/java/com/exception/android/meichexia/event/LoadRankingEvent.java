/*
 * User ranking result event pairing the Event data or error message with its own result code.
 */
package com.exception.android.meichexia.event;

import com.exception.android.dmcore.domain.Event;
import com.exception.android.meichexia.domain.UserRankingVo;

import java.util.List;

/**
 * 加载排名列表事件
 */
public class LoadRankingEvent extends Event<List<UserRankingVo>> {

    /**
     * Filled on success and on error alike and returned by the overridden getResultCode.
     */
    private int resultCode;

    public LoadRankingEvent(List<UserRankingVo> data, int resultCode) {
        super(data);
        this.resultCode = resultCode;
    }

    public LoadRankingEvent(String errorMsg, int resultCode) {
        super(errorMsg);
        this.resultCode = resultCode;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }
}
