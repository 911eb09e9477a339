/*
 * Static facade over the UserLifecycle singleton that reports who is logged in, returns the token
 * to send and builds a request form carrying it. It also moves from one screen to the next:
 * nextActivity chooses the desktop or login screen from login state and two stored values. The
 * onJumpDelay overloads fill in defaults, that choice and finishing the caller, before posting
 * onJump to a Handler.
 */
package com.exception.android.meichexia.context;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.exception.android.dmcore.context.config.DMShared;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.util.StringUtil;
import com.exception.android.meichexia.domain.PrivacyUser;
import com.exception.android.meichexia.ui.DesktopActivity;
import com.exception.android.meichexia.ui.activity.LoginActivity;

/**
 * 当前上下文
 */
public final class Current {

    private static final Current INSTANCE = new Current();
    /**
     * Getting the instance here makes UserLifecycle's constructor run on first use of this class,
     * which registers it on the event bus and restores the stored user.
     */
    private static UserLifecycle userLifecycle = UserLifecycle.getInstance();

    private Current() {

    }

    public static PrivacyUser getCurrentUser() {
        return userLifecycle.get();
    }

    public static boolean isLogin() {
        return userLifecycle.isLogin();
    }

    public static String getToken() {
        return userLifecycle.getToken();
    }

    /**
     * getToken gives an empty string when nobody is logged in, so the form still carries a token
     * field.
     */
    public static Form tokenForm() {
        return Form.build().add("token", getToken());
    }


    public static void onJumpDelay(final Activity activity, long delayMillis) {
        onJumpDelay(activity, nextActivity(), delayMillis);
    }

    public static void onJumpDelay(final Activity activity, final Class cls, long delayMillis) {
        onJumpDelay(activity, cls, delayMillis, true);
    }

    public static void onJumpDelay(final Activity activity, final Class cls, long delayMillis, final boolean isFinish) {
        // new Handler() binds to the calling thread's looper, so these overloads must be called
        // from a thread that has one, usually the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onJump(activity, cls, isFinish);
            }
        }, delayMillis);
    }

    private static void onJump(final Activity activity, final Class cls, final boolean isFinish) {
        // A null class starts nothing and, when isFinish is true, only finishes the activity.
        if (cls != null) {
            Intent intent = new Intent(activity, cls);
            activity.startActivity(intent);
        }
        if (isFinish) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static Class<?> nextActivity() {
        Class<?> cls;
        // Desktop only when a user is loaded and both stored values are empty; for example, a
        // logged-in user with a non-empty unauthorized token still goes to LoginActivity.
        if (isLogin() && StringUtil.isEmpty(DMShared.App.getElseWhereLoginDeviceInfo()) && StringUtil.isEmpty(DMShared.App.getUnAuthorizedToken())) {
            cls = DesktopActivity.class;
        } else {
            cls = LoginActivity.class;
        }
        return cls;
    }
}
