/*
 * Fetches the push-message list using the session token form. It posts a LoadPushMessageEvent
 * carrying the list, or the exception message on failure.
 */
package com.exception.android.meichexia.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.PushMessage;
import com.exception.android.meichexia.event.LoadPushMessageEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description : TODO(加载推送消息列表的异步请求)
 */
public class LoadPushMessageTask extends DMTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {

        try {

            // The token form from Current is the only input, so the task needs no constructor
            // arguments.
            List<PushMessage> pushMessages = HttpHelper.postSync(Server.URL_PUSH_MESSAGE,
                    Current.tokenForm(),
                    JsonType.pushMessageList());
            // Plain post: only subscribers registered when the request finishes receive the
            // messages.
            EventBus.getDefault().post(new LoadPushMessageEvent(pushMessages));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadPushMessageEvent(e.getMessage()));
        }

        return null;
    }
}
