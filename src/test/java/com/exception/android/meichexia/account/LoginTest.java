/*
 * Drives the login screen through three outcomes in order. An empty form is stopped on the device
 * and no /login call is logged. A wrong password shows the server's error and leaves the button
 * usable. The right PASSWORD shows the success message, opens the desktop and finishes the login
 * screen.
 */
package com.exception.android.meichexia.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.exception.android.meichexia.R;
import com.exception.android.meichexia.ui.DesktopActivity;
import com.exception.android.meichexia.ui.activity.LoginActivity;

import org.junit.Test;

public class LoginTest extends AccountSteps {

    @Test
    public void loginWarnsThenShowsServerErrorThenOpensDesktop() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_Button);
        waitForText(login, string(R.string.message_need_input_phone));
        // Lets pending work run before the negative check, so it can't pass only because a request
        // has not been logged yet.
        settle();
        assertFalse(serverGot("/login"));

        type(login, R.id.login_phone_edit, PHONE);
        type(login, R.id.login_password_edit, "654321");
        click(login, R.id.login_Button);
        waitForText(login, "密码错误");
        assertTrue(login.findViewById(R.id.login_Button).isEnabled());

        type(login, R.id.login_password_edit, PASSWORD);
        click(login, R.id.login_Button);
        waitForText(login, string(R.string.message_login_success));
        follow(DesktopActivity.class);
        assertTrue(login.isFinishing());
    }
}
