/*
 * Fetches the signed-in user's overall order summary using the token form. It posts a
 * LoadHistoryOrderCountEvent carrying the OrderRankingVo, or the exception message on failure.
 */
package com.exception.android.meichexia.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.OrderRankingVo;
import com.exception.android.meichexia.event.LoadHistoryOrderCountEvent;

import de.greenrobot.event.EventBus;

/***
 * 加载历史接单汇总的异步请求任务
 */
public class LoadHistoryOrderCountTask extends DMTask<Void, Void, Void> {


    @Override
    protected Void doInBackground(Void... voids) {

        try {

            // The token form from Current supplies the only request parameters.
            OrderRankingVo orderRankingVo = HttpHelper.postSync(Server.URL_HISTORY_ORDER_TOTAL_COUNT,
                    Current.tokenForm(),
                    JsonType.orderRankingVo());

            // Posted with plain post, so only subscribers registered at that moment receive it.
            EventBus.getDefault().post(new LoadHistoryOrderCountEvent(orderRankingVo));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadHistoryOrderCountEvent(e.getMessage()));
        }
        return null;
    }


}
