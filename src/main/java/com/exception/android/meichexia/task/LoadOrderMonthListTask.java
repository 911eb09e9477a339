/*
 * Builds the monthly order URL from a user ID and posts the timestamp as the "times" field. It
 * then posts a LoadOrderMonthListEvent carrying the orders or the failure message. No resultCode
 * is carried, so every subscriber to this event type receives each reply.
 */
package com.exception.android.meichexia.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.Order;
import com.exception.android.meichexia.event.LoadOrderMonthListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description : TODO(加载月订单列表的异步请求任务)
 */
public class LoadOrderMonthListTask extends DMTask<Void, Void, Void> {

    private String userId;
    /**
     * Sent unchanged as "times"; the task does not convert it to a month boundary.
     */
    private long time;

    /**
     * 构造方法
     *
     * @param userId 用户ID
     * @param time   日期
     */
    public LoadOrderMonthListTask(String userId, long time) {

        this.userId = userId;
        this.time = time;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        try {

            // Server.URL_ORDER_MONTH is a format string whose placeholder takes userId. A null
            // userId becomes the text "null" in the URL rather than throwing.
            String url = String.format(Server.URL_ORDER_MONTH, userId);

            // A format or network error thrown in this try block is caught below and reported as a
            // failure event.
            List<Order> orderList = HttpHelper.postSync(url,
                    Form.build()
                    .add("times", time),
                    JsonType.orderList());
            EventBus.getDefault().post(new LoadOrderMonthListEvent(orderList));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadOrderMonthListEvent(e.getMessage()));
        }
        return null;
    }
}
