/*
 * Checks where the welcome screen sends the user. With no session it goes to login. A login that
 * survives a process restart goes to the desktop, with the server logging a successful auto-login
 * and the drawer naming the saved worker. A token the server refuses leads back to login. In the
 * first two cases the welcome screen must finish.
 */
package com.exception.android.meichexia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.exception.android.meichexia.R;
import com.exception.android.meichexia.ui.DesktopActivity;
import com.exception.android.meichexia.ui.WelcomeActivity;
import com.exception.android.meichexia.ui.activity.LoginActivity;

import org.junit.Test;

public class StartTest extends AccountSteps {

    @Test
    public void launcherWithoutSessionLandsOnLogin() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        follow(LoginActivity.class);
        org.junit.Assert.assertTrue(welcome.isFinishing());
    }

    @Test
    public void savedSessionOpensDesktopAfterRestart() throws Exception {
        login();
        restartProcess();
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        DesktopActivity desktop = follow(DesktopActivity.class);
        assertTrue(welcome.isFinishing());
        // The server's log must show an auto-login with the saved token that succeeded, proving
        // the desktop came from the restored session.
        assertTrue(serverGot("/autoLogin/tok-w1 -> success"));
        // The head of the drawer names the worker of the restored session.
        View head = menu(desktop).getChildAt(0);
        assertEquals("张师傅", ((TextView) head.findViewById(R.id.menuTitleTextView)).getText().toString());
    }

    @Test
    public void tokenRefusedByServerLandsOnLogin() throws Exception {
        register("13900000077", "abcdef");
        // The server forgets everything since its start, the new worker's session with it.
        server.reset();
        restartProcess();
        launch(WelcomeActivity.class);
        follow(LoginActivity.class);
        assertTrue(serverGot("/autoLogin/") && serverGot("-> token_invalid"));
    }
}
