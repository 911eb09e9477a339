package com.exception.android.meichexia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.exception.android.meichexia.ui.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the manifest's AppContext boots, WelcomeActivity is launched against
 * the server named by -Dserver.host/-Dserver.port, and the app runs on to the screen it reaches, which is printed.
 * With -Dlogin.phone and -Dlogin.password it then logs in on that screen. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        Activity screen = runOn(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        String phone = System.getProperty("login.phone");
        if (phone != null && screen.findViewById(R.id.login_Button) != null) {
            AppTest.type(screen, R.id.login_phone_edit, phone);
            AppTest.type(screen, R.id.login_password_edit, System.getProperty("login.password", ""));
            AppTest.click(screen, R.id.login_Button);
            runOn(screen);
        }
    }

    private static Activity runOn(Activity from) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                System.out.println("The app reached: " + next.getComponent().getClassName());
                try {
                    return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        System.out.println("The app stayed on: " + from.getClass().getName());
        return from;
    }
}
