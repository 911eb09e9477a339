/*
 * Registers an account with phone, password and captcha and stores the returned user, password
 * included, through LoginUserDao. It then posts a sticky UserLoginEvent, so a successful
 * registration reaches subscribers the same way a login does.
 */
package com.exception.android.meichexia.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.db.dao.LoginUserDao;
import com.exception.android.meichexia.domain.PrivacyUser;
import com.exception.android.meichexia.event.UserLoginEvent;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * Description : TODO(注册异步请求任务)
 */
// DMTask<Params(doInBackground() args), Progress, Result(doInBackground's return result);
public class RegisterTask extends DMTask<Void, Void, Void> {

    private String phone;
    private String password;
    private String captcha;
    /**
     * Carried in both outcome events so UserManagePresenter can ignore replies meant for other
     * screens.
     */
    private int resultCode;


    public RegisterTask(String phone, String password, String captcha, int resultCode) {
        this.phone = phone;
        this.password = password;
        this.captcha = captcha;
        this.resultCode = resultCode;
    }

    /**
     * The server expects the fields "phone", "password" and "code".
     */
    @Override
    protected Void doInBackground(Void... voids) {
        // 上送参数
        Form form = Form.build()
                .add("phone", phone)
                .add("password", password)
                .add("code", captcha);

        try {
            //注册成功要返回 PrivacyUser(Json串)信息，如果失败内容就是异常信息
            //根据注册返回的json 来返回 PrivacyUser对象
            PrivacyUser result = HttpHelper.postSync(Server.URL_REGISTER, form, JsonType.user());
            // The password is set before saveOrUpdate, so the stored record includes it. A null
            // reply throws here and is reported as a failure.
            result.setPassword(password);
            //保存当前用户到数据库中
            LoginUserDao.saveOrUpdate(result);
            //注册成功发送消息
            EventBus.getDefault().postSticky(new UserLoginEvent(result, resultCode));
        } catch (Exception e) {
            // Only Exception is caught here, so an Error thrown during the request is not turned
            // into an event.
            LogUtils.w("register failure.", e);
            //注册失败发送消息
            EventBus.getDefault().postSticky(new UserLoginEvent(e.getMessage(), resultCode));
        }
        return null;
    }
}
