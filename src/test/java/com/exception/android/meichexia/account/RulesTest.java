/*
 * Checks account rules below the screens. These are the register form's local validation, the
 * mapping of server codes to messages, what a login stores and how a restarted process restores
 * it, and that account screens leave the EventBus when destroyed. The last test checks what
 * Locker.tryLock returns. Refused inputs are proven by the shared server log: serverGot must find
 * no matching request.
 */
package com.exception.android.meichexia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.exception.android.dmcore.context.config.DMShared;
import com.exception.android.dmcore.http.response.JsonResponseMessageHelper;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.context.lock.Locker;
import com.exception.android.meichexia.db.dao.LoginUserDao;
import com.exception.android.meichexia.domain.PrivacyUser;
import com.exception.android.meichexia.event.SendCaptchaEvent;
import com.exception.android.meichexia.ui.activity.ForgotPasswordActivity;
import com.exception.android.meichexia.ui.activity.LoginActivity;
import com.exception.android.meichexia.ui.activity.RegisterActivity;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RulesTest extends AccountSteps {

    /** Phone, password and captcha checks, in the order the presenter makes them, each sending nothing. */
    @Test
    public void presenterWarnsOnBadInputAndSendsNothing() {
        RegisterActivity register = launch(RegisterActivity.class);
        // Ten digits, one short, so the phone check fires first even though the password and
        // captcha are valid.
        refused(register, "1380000000", "abc123", "123456", R.string.message_invalid_phone);
        refused(register, PHONE, "", "123456", R.string.message_need_input_password);
        // Five characters are too short and the seventeen below too long, while abc123 (six) and
        // the sixteen-character case further down pass, bounding the accepted length at six to
        // sixteen.
        refused(register, PHONE, "abc12", "123456", R.string.message_invalid_password);
        refused(register, PHONE, "abcdefghijklmnopq", "123456", R.string.message_invalid_password);
        refused(register, PHONE, "abc123", "", R.string.message_need_input_captcha);
        // Six characters with one letter, so a captcha must be all digits, not just six long.
        refused(register, PHONE, "abc123", "12345a", R.string.message_invalid_captcha);
        assertFalse(serverGot("/register"));

        // A bad phone does not start the countdown or ask for a captcha.
        type(register, R.id.phoneEditText, "");
        click(register, R.id.sendCaptchaButton);
        waitForText(register, string(R.string.message_need_input_phone));
        settle();
        // The button still being enabled shows the countdown never started.
        assertTrue(((Button) register.findViewById(R.id.sendCaptchaButton)).isEnabled());
        assertFalse(serverGot("/captcha/"));

        // The longest password and a six-digit captcha pass and reach the server.
        type(register, R.id.phoneEditText, "13900000066");
        type(register, R.id.passwordEditText, "abcdefghijklmnop");
        type(register, R.id.captchaEditText, "123456");
        click(register, R.id.registerButton);
        // No captcha was requested for this phone, so the server's captcha error proves the form
        // passed every local check and was sent.
        waitForText(register, "验证码错误");
    }

    @Test
    public void serverCodesMapToTheirMessagesAndUnknownToTheGenericOne() {
        assertEquals("密码错误", JsonResponseMessageHelper.getMessage("password_error"));
        assertEquals("登录已失效，请重新登录", JsonResponseMessageHelper.getMessage("token_invalid"));
        // Both an unknown code and null fall back to the generic request-failure string.
        assertEquals(string(R.string.message_request_failure), JsonResponseMessageHelper.getMessage("no_such_code"));
        assertEquals(string(R.string.message_request_failure), JsonResponseMessageHelper.getMessage(null));
    }

    @Test
    public void loginSavesTheSessionThatANewProcessRestores() throws Exception {
        login();
        // Login stores the session twice: the token and password in DMShared, and a LoginUserDao
        // row found by that token.
        assertEquals("tok-w1", DMShared.App.getToken());
        assertEquals(PASSWORD, DMShared.App.getPassword());
        PrivacyUser row = LoginUserDao.findByToken("tok-w1");
        assertEquals("w-1", row.getId());
        assertEquals(PASSWORD, row.getPassword());

        // After the restart, Current must report the same session, down to the user's name, from
        // what was saved.
        restartProcess();
        assertTrue(Current.isLogin());
        assertEquals("tok-w1", Current.getToken());
        assertEquals("张师傅", Current.getCurrentUser().getName());
    }

    /** A closed account screen leaves no presenter listening for answers. */
    @Test
    public void closedScreensStopListening() {
        for (Class<? extends Activity> screen : Arrays.asList(LoginActivity.class, RegisterActivity.class,
                ForgotPasswordActivity.class)) {
            // setup takes the screen through create, start and resume, after which its presenter
            // must be subscribed for SendCaptchaEvent.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            assertTrue(EventBus.getDefault().hasSubscriberForEvent(SendCaptchaEvent.class));
            controller.pause().stop().destroy();
            // Once the screen is destroyed no subscriber may remain, and each screen is checked
            // alone within the loop.
            assertFalse(EventBus.getDefault().hasSubscriberForEvent(SendCaptchaEvent.class));
        }
    }

    /** tryLock tells whether it got the lock. */
    @Test
    public void tryLockFailsWhileAnotherThreadHoldsTheLock() throws Exception {
        // A key of this test's own: the holder thread ends without unlocking.
        String key = getClass().getName();
        // The holder takes the write lock for the key and exits without releasing it, so the lock
        // stays held by a thread that is gone.
        Thread holder = new Thread(() -> Locker.lock(Locker.writeLock(key)));
        holder.start();
        holder.join();
        // A read lock must be refused while that write lock is held, and tryLock must report this
        // by returning false.
        assertFalse(Locker.tryLock(Locker.readLock(key)));
        // A null key names a different lock, free here; it is released at once so it stays free
        // after this test.
        assertTrue(Locker.tryLock(Locker.readLock(null)));
        Locker.unlock(Locker.readLock(null));
    }

    /**
     * Fills all three fields, submits, and waits for the given warning; the warning, not a server
     * call, shows the input was refused.
     */
    private static void refused(RegisterActivity register, String phone, String password, String captcha, int warning) {
        type(register, R.id.phoneEditText, phone);
        type(register, R.id.passwordEditText, password);
        type(register, R.id.captchaEditText, captcha);
        click(register, R.id.registerButton);
        waitForText(register, string(warning));
    }
}
