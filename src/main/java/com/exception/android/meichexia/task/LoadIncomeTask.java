/*
 * Loads the income total and the per-month income list in two requests, then posts both together
 * in one LoadIncomeEvent. A failure posts a message-only event instead.
 */
package com.exception.android.meichexia.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.SalaryVo;
import com.exception.android.meichexia.event.LoadIncomeEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/***
 * 加载收入汇总的异步请求任务
 */
public class LoadIncomeTask extends DMTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {

        try {

            // The two requests run one after the other, each with its own token form.
            SalaryVo salary = HttpHelper.postSync(Server.URL_INCOME_TOTAL_COUNT,
                    Current.tokenForm(),
                    JsonType.salaryVo());

            // If this second request throws, the catch posts only the message, and the total
            // already fetched is discarded.
            List<SalaryVo> salaryList = HttpHelper.postSync(Server.URL_INCOME_MONTH_LIST,
                    Current.tokenForm(),
                    JsonType.salaryVoList());

            EventBus.getDefault().post(new LoadIncomeEvent(salary, salaryList));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadIncomeEvent(e.getMessage()));
        }
        return null;
    }


}
