package com.exception.android.meichexia.account;

import com.exception.android.meichexia.AppTest;
import com.exception.android.meichexia.ui.WelcomeActivity;
import com.exception.android.meichexia.ui.activity.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launcherWithoutSessionLandsOnLogin() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        follow(LoginActivity.class);
        org.junit.Assert.assertTrue(welcome.isFinishing());
    }
}
