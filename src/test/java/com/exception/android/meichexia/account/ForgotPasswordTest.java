/*
 * Walks the forgot-password path from the login screen. A captcha is requested for PHONE, and the
 * server's log must show it went out as a forgot-password send. The texted captcha is then entered
 * with a new password. After the reset screen closes, the old PASSWORD must fail on the same login
 * screen and the new one must reach the desktop.
 */
package com.exception.android.meichexia.account;

import static org.junit.Assert.assertTrue;

import com.exception.android.meichexia.R;
import com.exception.android.meichexia.ui.DesktopActivity;
import com.exception.android.meichexia.ui.activity.ForgotPasswordActivity;
import com.exception.android.meichexia.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ForgotPasswordTest extends AccountSteps {

    @Test
    public void resetPasswordWithForgotCaptchaThenOnlyTheNewOneLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.forgot_password_text_view);
        // The controller is kept, not just the activity, so the screen can be driven through
        // pause, stop and destroy once it finishes.
        ActivityController<ForgotPasswordActivity> controller = followController(ForgotPasswordActivity.class);
        ForgotPasswordActivity forgot = controller.get();
        type(forgot, R.id.phoneEditText, PHONE);
        click(forgot, R.id.sendCaptchaButton);
        // Waits on the server's SMS rather than on a message, because the captcha read two lines
        // below must exist before it is typed.
        waitUntil(() -> server.lastSms(PHONE) != null);
        assertTrue(serverGot("(forgot)"));
        type(forgot, R.id.captchaEditText, server.lastSms(PHONE));
        type(forgot, R.id.passwordEditText, "654321");
        click(forgot, R.id.actionBarMenuLayout);
        waitForText(forgot, string(R.string.message_rest_password_success));
        waitUntil(forgot::isFinishing);
        // The finished screen is torn down by hand, and the login activity launched at the start
        // is then reused below instead of a new one.
        controller.pause().stop().destroy();

        type(login, R.id.login_phone_edit, PHONE);
        type(login, R.id.login_password_edit, PASSWORD);
        click(login, R.id.login_Button);
        waitForText(login, "密码错误");
        type(login, R.id.login_password_edit, "654321");
        click(login, R.id.login_Button);
        follow(DesktopActivity.class);
    }
}
