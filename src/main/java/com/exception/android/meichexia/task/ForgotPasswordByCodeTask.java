/*
 * Resets a password using a phone number, a new password and a captcha code. It stores the
 * returned user through LoginUserDao and posts a ResetPasswordEvent tagged with the caller's
 * resultCode. Any Exception from the request or the save becomes a failure event carrying its
 * message, and UserManagePresenter's resultCode filter decides which screen reacts.
 */
package com.exception.android.meichexia.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.db.dao.LoginUserDao;
import com.exception.android.meichexia.domain.PrivacyUser;
import com.exception.android.meichexia.event.ResetPasswordEvent;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * Description : TODO(忘记密码验证码修改密码异步请求任务)
 */
public class ForgotPasswordByCodeTask extends DMTask<Void, Void, Void> {
    private String phone;
    private String password;
    private String captcha;
    /**
     * Copied into both the success and the failure event so the presenter can match the reply to
     * its own request.
     */
    private int resultCode;


    public ForgotPasswordByCodeTask(String phone, String password, String captcha, int resultCode) {
        this.phone = phone;
        this.password = password;
        this.captcha = captcha;
        this.resultCode = resultCode;
    }

    /**
     * The server expects the fields "phone", "newPassword" and "code".
     */
    @Override
    protected Void doInBackground(Void... voids) {
        // 上送参数
        Form form = Form.build()
                .add("phone", phone)
                .add("newPassword", password)
                .add("code", captcha);

        // The user is saved before the event is posted, so subscribers see the stored record. If
        // saving throws, the catch posts a failure event instead of a success.
        try {
            //根据返回的json 来返回 PrivacyUser对象
            PrivacyUser result = HttpHelper.postSync(Server.URL_CHANGE_PASSWORD_BY_CODE, form, JsonType.user());
            //保存当前用户到数据库中
            LoginUserDao.saveOrUpdate(result);
            //重置密码成功发送消息
            EventBus.getDefault().post(new ResetPasswordEvent(result, resultCode));
        } catch (Exception e) {
            // The failure event uses a plain post, unlike the sticky events of login and
            // registration.
            LogUtils.w("reset password failure.", e);
            //重置密码失败发送消息
            EventBus.getDefault().post(new ResetPasswordEvent(e.getMessage(), resultCode));
        }
        return null;
    }
}
