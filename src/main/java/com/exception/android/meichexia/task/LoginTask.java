/*
 * Logs in with a phone number and password and attaches the entered password to the returned
 * PrivacyUser. It then posts a sticky UserLoginEvent tagged with resultCode, carrying either the
 * user or the failure message.
 */
package com.exception.android.meichexia.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.PrivacyUser;
import com.exception.android.meichexia.event.UserLoginEvent;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * Description : TODO(登录的异步请求任务)
 */
public class LoginTask extends DMTask<Void, Void, Void> {

    private String phone;
    private String password;

    private int resultCode;

    public LoginTask(String phone, String password, int resultCode) {
        this.phone = phone;
        this.password = password;
        this.resultCode = resultCode;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // 上送参数
        Form form = Form.build()
                .add("phone", phone)
                .add("password", password);

        try {
            //根据登录返回的json 来返回 PrivacyUser对象
            PrivacyUser result = HttpHelper.postSync(Server.URL_LOGIN, form, JsonType.user());
            // Stores the typed password on the returned user object. A null reply makes this line
            // throw, which the catch reports as a failure.
            result.setPassword(password);
            //登录成功发送消息
            EventBus.getDefault().postSticky(new UserLoginEvent(result, resultCode));
        } catch (Throwable e) {
            // Catching Throwable turns Errors as well as Exceptions into a sticky failure event;
            // postSticky keeps the last such event held in the bus.
            LogUtils.w("login failure.", e);
            //登录失败发送消息
            EventBus.getDefault().postSticky(new UserLoginEvent(e.getMessage(), resultCode));
        }

        return null;
    }
}
