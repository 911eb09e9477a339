package com.exception.android.meichexia.account;

import com.exception.android.meichexia.AppTest;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.ui.DesktopActivity;
import com.exception.android.meichexia.ui.activity.RegisterActivity;
import com.exception.android.meichexia.ui.adapter.DesktopMenuListAdapter;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;

/** Steps the account tests share: the server's log, opening the settings from the drawer, registering. */
public abstract class AccountSteps extends AppTest {
    /** Lines the stand-in server printed since the test began. */
    protected static final List<String> SERVER_LOG = Collections.synchronizedList(new ArrayList<>());
    private static PrintStream tee;

    @Before
    public void captureServerLog() {
        if (System.out != tee) {
            tee = new PrintStream(System.out, true) {
                @Override
                public void println(String line) {
                    SERVER_LOG.add(line);
                    super.println(line);
                }
            };
            System.setOut(tee);
        }
        SERVER_LOG.clear();
    }

    /** Whether the server logged a call whose line contains the text. */
    protected static boolean serverGot(String text) {
        synchronized (SERVER_LOG) {
            return SERVER_LOG.stream().anyMatch(line -> line.startsWith("[stand-in server]") && line.contains(text));
        }
    }

    /** Opens the drawer from the title bar, as the desktop's first screen offers, and taps the setting entry. */
    protected static void openSettings(DesktopActivity desktop) {
        click(desktop, R.id.actionBarBackLayout);
        tapMenuRow(desktop, DesktopActivity.MENU_INDEX_SETTING + DesktopMenuListAdapter.HEADER_VIEW_COUNT);
        waitUntil(() -> desktop.findViewById(R.id.pushSwitch) != null && desktop.findViewById(R.id.pushSwitch).isShown());
    }

    /** Registers the phone on the register screen with the captcha the server sends, landing on the desktop. */
    protected static DesktopActivity register(String phone, String password) {
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.phoneEditText, phone);
        click(register, R.id.sendCaptchaButton);
        waitForText(register, string(R.string.message_send_captcha));
        type(register, R.id.captchaEditText, server.lastSms(phone));
        type(register, R.id.passwordEditText, password);
        click(register, R.id.registerButton);
        return follow(DesktopActivity.class);
    }
}
