/*
 * Tries to sign in again with the stored token and posts an AutoLoginEvent carrying the returned
 * PrivacyUser. The event carries null when there is no token or the request fails. doInBackground
 * shortens the HTTP timeout and onPostExecute restores the default before posting, so the two
 * steps must stay paired.
 */
package com.exception.android.meichexia.task;

import android.text.TextUtils;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.PrivacyUser;
import com.exception.android.meichexia.event.AutoLoginEvent;

import de.greenrobot.event.EventBus;

/**
 * Description : TODO(自动登录的异步请求任务)
 */
public class AutoLoginTask extends DMTask<Void, Void, PrivacyUser> {

    @Override
    protected PrivacyUser doInBackground(Void... params) {
        PrivacyUser privacyUser = null;
        String token = Current.getToken();
        // A null or empty token skips the network call, and the result stays null.
        if (!TextUtils.isEmpty(token)) {
            // The token is formatted into the URL itself, not sent as a form field.
            String url = String.format(Server.URL_AUTO_LOGIN, token);
            try {
                // The timeout is a setting held by HttpHelper, so it stays at one second until
                // onPostExecute resets it.
                HttpHelper.setTimeOut(1000);// 设置请求超时时间为1秒
                privacyUser = HttpHelper.postSync(url, JsonType.user());
            } catch (Exception e) {
                // Failures are only printed; the null result is what tells subscribers that auto
                // login did not succeed.
                e.printStackTrace();
            }
        }
        return privacyUser;
    }

    @Override
    protected void onPostExecute(PrivacyUser result) {
        super.onPostExecute(result);
        HttpHelper.setTimeOut();// 重新设置默认的超时时间
        // Uses a plain post, so only subscribers registered at this moment receive the event.
        EventBus.getDefault().post(new AutoLoginEvent(result));
    }
}
