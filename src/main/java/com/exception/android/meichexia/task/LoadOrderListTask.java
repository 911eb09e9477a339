/*
 * Loads orders from a URL chosen by the caller, sending the timestamp as the "times" field. It
 * posts a LoadOrderListEvent tagged with resultCode, carrying the list or the failure message.
 */
package com.exception.android.meichexia.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.domain.Order;
import com.exception.android.meichexia.event.LoadOrderListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description : TODO(订单列表加载的异步请求任务)
 */
public class LoadOrderListTask extends DMTask<Void, Void, Void> {

    /**
     * Supplied whole by the caller, so the same task serves any order-list endpoint that accepts a
     * "times" field.
     */
    private String url;
    private long time;
    /**
     * Travels with both the success and the failure event so each screen can pick out its own
     * reply from the shared event type.
     */
    private int resultCode;

    /**
     * @param url        请求地址
     * @param time       时间戳
     * @param resultCode 请求码
     */
    public LoadOrderListTask(String url, long time, int resultCode) {

        this.url = url;
        this.time = time;
        this.resultCode = resultCode;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // The form holds only the timestamp; no token form is added here.
        try {
            //时间戳
            List<Order> orderList = HttpHelper.postSync(url,
                    Form.build()
                            .add("times", time),
                    JsonType.orderList());
            EventBus.getDefault().post(new LoadOrderListEvent(orderList, resultCode));
        } catch (Exception e) {
            e.printStackTrace();
            // Failure keeps the same resultCode, so the screen that asked still learns the request
            // failed.
            EventBus.getDefault().post(new LoadOrderListEvent(e.getMessage(), resultCode));
        }
        return null;
    }


}
