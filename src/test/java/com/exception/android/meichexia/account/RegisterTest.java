/*
 * Covers the register screen from both sides. The first test enters a fresh phone and checks that
 * the send button is disabled and shows a countdown label. It then types the captcha the server
 * texted, shows the password as plain text and lands on the desktop, whose drawer head shows the
 * phone. The second test shows the server's error for the already-registered PHONE, with the
 * button restored. It then submits a wrong captcha, which starts no activity.
 */
package com.exception.android.meichexia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.exception.android.meichexia.R;
import com.exception.android.meichexia.ui.DesktopActivity;
import com.exception.android.meichexia.ui.activity.LoginActivity;
import com.exception.android.meichexia.ui.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegisterTest extends AccountSteps {

    @Test
    public void registerWithSentCaptchaOpensDesktopAsNewWorker() {
        click(launch(LoginActivity.class), R.id.register_text_view);
        RegisterActivity register = follow(RegisterActivity.class);
        // A number no other test registers, so this registration is new to the server.
        String phone = "13900000088";
        type(register, R.id.phoneEditText, phone);
        click(register, R.id.sendCaptchaButton);
        Button send = register.findViewById(R.id.sendCaptchaButton);
        waitForText(register, string(R.string.message_send_captcha));
        assertFalse(send.isEnabled());
        // Any run of digits is accepted before the fixed suffix, so the check holds at whatever
        // tick the countdown has reached.
        assertTrue(send.getText().toString().matches("\\d+秒后重发"));

        type(register, R.id.captchaEditText, server.lastSms(phone));
        type(register, R.id.passwordEditText, "abc123");
        click(register, R.id.showPasswordImageView);
        EditText password = register.findViewById(R.id.passwordEditText);
        // After the eye icon is tapped, the field must use HideReturnsTransformationMethod, which
        // shows the password as plain text.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(register, R.id.registerButton);
        waitForText(register, string(R.string.message_register_success));

        DesktopActivity desktop = follow(DesktopActivity.class);
        // The new worker is named by the phone until the name is changed.
        View head = menu(desktop).getChildAt(0);
        assertEquals(phone, ((TextView) head.findViewById(R.id.menuTitleTextView)).getText().toString());
    }

    @Test
    public void registeredPhoneAndWrongCaptchaShowTheServersError() {
        RegisterActivity register = launch(RegisterActivity.class);
        Button send = register.findViewById(R.id.sendCaptchaButton);
        // The label before any send, compared below to prove the failed send restored it.
        String sendText = send.getText().toString();
        type(register, R.id.phoneEditText, PHONE);
        click(register, R.id.sendCaptchaButton);
        waitForText(register, "该手机号码已注册");
        // The failed send gives the button back at once.
        assertTrue(send.isEnabled());
        assertEquals(sendText, send.getText().toString());

        String phone = "13900000099";
        type(register, R.id.phoneEditText, phone);
        click(register, R.id.sendCaptchaButton);
        waitForText(register, string(R.string.message_send_captcha));
        // The sent captcha plus one, wrapped to six digits, so it always differs: 123456 gives
        // 123457, 004211 gives 004212, and 999999 gives 1000000 % 1000000 = 0, printed as 000000.
        String wrong = String.format("%06d", (Integer.parseInt(server.lastSms(phone)) + 1) % 1000000);
        type(register, R.id.captchaEditText, wrong);
        type(register, R.id.passwordEditText, "abc123");
        click(register, R.id.registerButton);
        waitForText(register, "验证码错误");
        // No activity was started, so the refused registration kept the user on the register
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
