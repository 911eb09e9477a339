/*
 * Requests the user ranking between two timestamps, choosing the score ranking or the other list
 * through the score flag. It posts a LoadRankingEvent tagged with resultCode, carrying the list or
 * the failure message.
 */
package com.exception.android.meichexia.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.UserRankingVo;
import com.exception.android.meichexia.event.LoadRankingEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description : TODO(排行加载的异步请求任务)
 */
public class LoadRankingTask extends DMTask<Void, Void, Void> {

    private long startTime;
    private long endTime;
    /**
     * Selects the score ranking when true; it is sent to the server as the text "true" or "false".
     */
    private boolean score;
    /**
     * Lets two ranking screens, such as the score list and the other list, share LoadRankingEvent
     * without handling each other's replies.
     */
    private int resultCode;

    /**
     * 构造方法
     *
     * @param startTime  开始时间戳
     * @param endTime    结束时间戳
     * @param score      是否为得分榜
     * @param resultCode 请求码
     */
    public LoadRankingTask(long startTime, long endTime, boolean score, int resultCode) {

        this.startTime = startTime;
        this.endTime = endTime;
        this.score = score;
        this.resultCode = resultCode;
    }


    @Override
    protected Void doInBackground(Void... voids) {

        // The form is built inside the try block, so anything thrown while building it also ends
        // as a failure event.
        try {
            // 上送参数
            Form form = Form.build()
                    .add("startTime", startTime)
                    .add("endTime", endTime)
                    .add("score", String.valueOf(score));
            // 获取对应的排行列表
            List<UserRankingVo> userRankingVoList = HttpHelper.postSync(Server.URL_USER_RANKING,
                    form,
                    JsonType.userRankingList());
            // Both outcomes keep resultCode, so the caller can tell which of its two rankings
            // answered.
            EventBus.getDefault().post(new LoadRankingEvent(userRankingVoList, resultCode));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadRankingEvent(e.getMessage(), resultCode));
        }

        return null;
    }


}
