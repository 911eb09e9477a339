/*
 * Requests a verification code for a phone number and reports the outcome on the default EventBus
 * as a SendCaptchaEvent carrying a success flag and the caller's resultCode. doInBackground fills
 * the send URL with the captcha type value first and the phone second, posts it through
 * HttpHelper, then returns null at once. The event comes later, from the callback.
 */
package com.exception.android.meichexia.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.callback.ServerCallBack;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.CaptchaType;
import com.exception.android.meichexia.event.SendCaptchaEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * 发送验证码
 *
 */
public class SendCaptchaTask extends DMTask<Void,Void,Void>{
    private String phone;
    private CaptchaType captchaType;
    /**
     * Not used to build the request; it is copied unchanged into both the success and the failure
     * event, so a subscriber can match the outcome to the request that caused it.
     */
    private int resultCode;

    public SendCaptchaTask(String phone, CaptchaType captchaType, int resultCode) {
        this.phone = phone;
        this.captchaType = captchaType;
        this.resultCode = resultCode;
    }
    @Override
    protected Void doInBackground(Void... params) {

        String  url = String.format(Server.URL_SEND_CAPTCHA,captchaType.getValue(),phone);
        HttpHelper.post(url, new ServerCallBack<Object>() {

            protected Type getType() {
                return JsonType.string();
            }

            @Override
            public void onSuccess(Object data) {
                EventBus.getDefault().post(new SendCaptchaEvent(true,resultCode));
            }

            @Override
            public void onFailure(String msg) {
                // The superclass handling of the message runs before the failure event is posted.
                super.onFailure(msg);
                EventBus.getDefault().post(new SendCaptchaEvent(false,resultCode));
            }
        });
        return null;
    }

}
