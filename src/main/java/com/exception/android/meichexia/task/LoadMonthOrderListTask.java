/*
 * Fetches per-month order counts for the token's user. It posts a LoadOrderRankingListEvent
 * carrying the list, or the failure message.
 */
package com.exception.android.meichexia.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.OrderRankingVo;
import com.exception.android.meichexia.event.LoadOrderRankingListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/***
 * 加载按月接单汇总列表的异步请求任务
 */
public class LoadMonthOrderListTask extends DMTask<Void, Void, Void> {


    @Override
    protected Void doInBackground(Void... voids) {

        try {
            // The reply is parsed as a list of OrderRankingVo, the same type the overall summary
            // task uses for a single entry.
            List<OrderRankingVo> orderRankingList = HttpHelper.postSync(Server.URL_HISTORY_ORDER_MONTH_COUNT,
                    Current.tokenForm(),
                    JsonType.orderRankingVoList());
            EventBus.getDefault().post(new LoadOrderRankingListEvent(orderRankingList));
        } catch (Exception e) {
            e.printStackTrace();
            // e.getMessage() may be null, and the event then carries a null message.
            EventBus.getDefault().post(new LoadOrderRankingListEvent(e.getMessage()));
        }
        return null;
    }

}
