/*
 * Posts the session token form to the URL passed as the first execute argument. It then posts an
 * OrderStateChangeEvent carrying the returned OrderVo, or the exception message on failure.
 */
package com.exception.android.meichexia.task;

import android.os.AsyncTask;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.domain.OrderVo;
import com.exception.android.meichexia.event.OrderStateChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * Description : TODO(订单状态修改的异步请求任务)
 */
public class ChangeOrderStateTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {

        try {

            // Calling execute() with no argument makes params[0] throw
            // ArrayIndexOutOfBoundsException, which the catch below reports as a failure event.
            OrderVo result = HttpHelper.postSync(params[0],
                    Current.tokenForm(),
                    JsonType.orderVo());
            EventBus.getDefault().post(new OrderStateChangeEvent(result));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new OrderStateChangeEvent(e.getMessage()));
        }
        return null;
    }

}
