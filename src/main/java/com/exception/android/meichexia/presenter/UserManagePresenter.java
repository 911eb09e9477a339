/*
 * Checks phone, password and captcha input from a user-management screen and starts the matching
 * network task for login, registration, password reset or captcha sending. Each request first
 * calls a start callback on the view. The task then posts an event on the EventBus, and this
 * presenter receives it on the main thread because the constructor registers it. Replies are
 * matched by the resultCode given at construction, so only events carrying the same code update
 * the view. onDestroy must be called when the view goes away; until then the bus holds this
 * presenter and keeps delivering events to it.
 */
package com.exception.android.meichexia.presenter;

import com.exception.android.dmcore.domain.Event;
import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.util.PhoneUtil;
import com.exception.android.dmcore.util.RegUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.CaptchaType;
import com.exception.android.meichexia.event.ResetPasswordEvent;
import com.exception.android.meichexia.event.SendCaptchaEvent;
import com.exception.android.meichexia.event.UserLoginEvent;
import com.exception.android.meichexia.task.ForgotPasswordByCodeTask;
import com.exception.android.meichexia.task.LoginTask;
import com.exception.android.meichexia.task.RegisterTask;
import com.exception.android.meichexia.task.SendCaptchaTask;
import com.exception.android.meichexia.ui.IUserManageView;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * Description : TODO(用户管理业务处理逻辑类)
 */
public class UserManagePresenter {

    /**
     * Set to true in the constructor; onRequestCallBack ignores events while it is false.
     */
    private boolean isInit = false;
    //view
    private IUserManageView view;

    /**
     * Passed to every task and compared with each incoming event's code, so two presenters with
     * different codes can share the bus without handling each other's replies.
     */
    private int resultCode;

    /**
     * Registration on the bus happens here, so each construction must be paired with a later
     * onDestroy.
     */
    public UserManagePresenter(IUserManageView view, int resultCode) {

        this.isInit = true;
        this.view = view;
        this.resultCode = resultCode;
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    public void onLogin(String phone, String password) {

        // The && operators short-circuit, so only the first failing check reports: an empty phone
        // with a too-short password shows only the phone message, and no request starts.
        if (validPhone(phone) && validPassword(password)) {

            //数据请求开始
            view.onRequestStart();
            // The reply comes back as a UserLoginEvent, handled by
            // onEventMainThread(UserLoginEvent).
            new LoginTask(phone, password, resultCode).execute();

        }
    }

    public void onRegister(String phone, String password, String captcha) {
        // The captcha is checked last, and its warnings go through CroutonHelper rather than
        // through the view.
        if (validPhone(phone) && validPassword(password) && checkCaptcha(captcha)) {
            //数据请求开始
            view.onRequestStart();
            // RegisterTask also answers with a UserLoginEvent, so a registration ends in the same
            // onRequestSuccess path as a login.
            new RegisterTask(phone, password, captcha, resultCode).execute();
        }

    }

    /**
     * 重置密码
     */
    public void onResetPassword(String phone, String password, String captcha) {

        if (validPhone(phone) && validPassword(password) && checkCaptcha(captcha)) {
            //数据请求开始
            view.onRequestStart();
            // The reply arrives as a ResetPasswordEvent and goes through the same callback as
            // login.
            new ForgotPasswordByCodeTask(phone, password, captcha, resultCode).execute();
        }

    }

    /**
     * 修改登录密码
     */
    public void onChangePassword(String currentPassword, String newPassword, String confirmPassword) {
        // 登录密码验证
        if (validPassword(currentPassword, R.string.message_need_input_password,
                R.string.message_invalid_password)) {
            // 新密码验证
            if (validPassword(newPassword, R.string.message_need_input_new_password,
                    R.string.message_invalid_new_password)) {
                // Reached only when both the current and the new password pass their length
                // checks. newPassword is then known to be non-null, and a null confirmPassword
                // simply counts as a mismatch.
                if (!newPassword.equals(confirmPassword)) {
                    view.setError(getString(R.string.message_password_not_the_same));
                    return;
                }
            }
        }
    }

    /**
     * 发送验证码
     */
    public void onSendCaptcha(String phone, CaptchaType captchaType) {

        if (validPhone(phone)) {
            // The captcha flow has its own start callback, separate from onRequestStart, so the
            // view can track the captcha button apart from the main request.
            view.onSendCaptchaRequestStart();
            new SendCaptchaTask(phone, captchaType, resultCode).execute();
        }
    }


    /**
     * 视图销毁时注销EventBus
     */
    public void onDestroy() {
        // After this call no events reach this presenter; tasks already running still post, but
        // nothing here handles them.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With greenrobot EventBus, the onEventMainThread name makes the bus deliver on the main
     * thread, so the view can be updated here even though the task posted the event elsewhere.
     */
    public void onEventMainThread(UserLoginEvent event) {
        onRequestCallBack(event);
    }

    public void onEventMainThread(ResetPasswordEvent event) {
        onRequestCallBack(event);
    }

    /**
     * 发送验证码事件
     */
    public void onEventMainThread(SendCaptchaEvent event) {
        // Events for another resultCode, or those arriving after the view is gone, are dropped.
        if (view.isExist() && event.getResultCode() == resultCode) {
            // On success only the info message is shown; onSendCaptchaRequestFinished is called
            // only on failure.
            if (event.isSuccess()) {
                LogUtils.i("success info ...");
                view.setInfo(getString(R.string.message_send_captcha));
            } else {
                LogUtils.i("send finish  ...");
                view.onSendCaptchaRequestFinished();
            }
        }
    }


    /**
     * Shared by the login and reset handlers through the common Event type. A failure shows the
     * event's message, and a success hands getData() to onRequestSuccess.
     */
    private void onRequestCallBack(Event event) {
        if (!isInit || event.getResultCode() != resultCode ||
                !view.isExist()) return;
        if (!event.isSuccess()) {
            view.setError(event.getMessage());
        } else {
            // 登录或注册成功
            view.onRequestSuccess(event.getData());
        }
    }

    /**
     * The emptiness check comes before the format check, so an empty string gives the "need input"
     * message rather than "invalid". A null phone throws a NullPointerException at isEmpty.
     */
    private boolean validPhone(String phone) {
        boolean valid = false;
        // 验证手机号是否合法
        if (phone.isEmpty()) {
            view.setError(getString(R.string.message_need_input_phone));
        } else if (PhoneUtil.isNotPhone(phone)) {
            view.setError(getString(R.string.message_invalid_phone));
        } else valid = true;
        return valid;
    }


    private boolean validPassword(String password) {
        // Uses the default login-password messages; onChangePassword calls the three-argument form
        // directly to show its own messages.
        return validPassword(password, R.string.message_need_input_password, R.string.message_invalid_password);
    }

    private boolean checkConfirmPassword(String password, String confirm) {
        boolean valid = false;
        if (validPassword(password)) {
            if (!password.equals(confirm)) {
                view.setError(getString(R.string.message_password_not_the_same));
            } else valid = true;
        }
        return valid;
    }


    /**
     * The length bounds are inclusive. If they were 6 and 16, lengths 6 and 16 would pass, while 5
     * and 17 would show invalidWarn.
     */
    private boolean validPassword(String password, int emptyWarn,
                                  int invalidWarn) {
        boolean valid = false;
        // 验证登录密码是否合法
        if (password.isEmpty()) {
            view.setError(getString(emptyWarn));
        } else {
            // The bounds are read from integer resources on every call rather than cached.
            int min = ResourcesHelper.getInteger(R.integer.password_length_min);
            int max = ResourcesHelper.getInteger(R.integer.password_length_max);
            if (password.length() < min || password.length() > max) {
                view.setError(getString(invalidWarn));
            } else valid = true;
        }
        return valid;
    }

    private boolean checkCaptcha(String captcha) {
        boolean valid = false;
        // A null captcha throws at isEmpty.
        if (captcha.isEmpty()) {
            CroutonHelper.warn(R.string.message_need_input_captcha);
        } else {
            // The accepted captcha format is the regular expression stored in a string resource.
            String reg = ResourcesHelper.getString(R.string.captcha_reg);
            if (!RegUtil.matcher(captcha, reg)) {
                CroutonHelper.warn(R.string.message_invalid_captcha);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Resolves a string resource through ResourcesHelper, so the presenter needs no Context.
     */
    private String getString(int resId) {
        return ResourcesHelper.getString(resId);
    }
}
