/*
 * Exercises the settings panel reached from the desktop drawer after login. The push switch must
 * mirror DMShared's receive-push flag, and turning it off then on must flip both that flag and
 * JPushInterface's stopped field. A freshly launched desktop must show the stored state. Feedback
 * must be refused when empty, and otherwise be logged by the server with the user's phone. Logout
 * must return to login, clear the saved session and make the next start land on login.
 */
package com.exception.android.meichexia.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import cn.jpush.android.api.JPushInterface;

import com.exception.android.dmcore.context.config.DMShared;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.db.dao.LoginUserDao;
import com.exception.android.meichexia.ui.DesktopActivity;
import com.exception.android.meichexia.ui.WelcomeActivity;
import com.exception.android.meichexia.ui.activity.FeedbackActivity;
import com.exception.android.meichexia.ui.activity.LoginActivity;

import org.junit.Test;

public class SettingTest extends AccountSteps {

    @Test
    public void pushSwitchShowsAndChangesTheFlagAndThePush() throws Exception {
        DesktopActivity desktop = login();
        openSettings(desktop);
        Switch push = desktop.findViewById(R.id.pushSwitch);
        assertTrue(push.isChecked());
        push.performClick();
        // Turning the switch off must both clear the flag and stop push; the second desktop then
        // checks that the off state is what it shows.
        assertFalse(DMShared.App.isReceivePushMassage());
        assertTrue(pushStopped());

        DesktopActivity again = launch(DesktopActivity.class);
        openSettings(again);
        Switch shown = again.findViewById(R.id.pushSwitch);
        assertFalse(shown.isChecked());
        shown.performClick();
        assertTrue(DMShared.App.isReceivePushMassage());
        assertFalse(pushStopped());
    }

    @Test
    public void feedbackWarnsWhenEmptyElseReachesTheServerAndCloses() {
        DesktopActivity desktop = login();
        openSettings(desktop);
        click(desktop, R.id.feedbackTextView);
        FeedbackActivity feedback = follow(FeedbackActivity.class);
        click(feedback, R.id.actionBarMenuLayout);
        waitForText(feedback, string(R.string.message_content_cant_be_null));

        type(feedback, R.id.contentEditText, "地图加载太慢");
        click(feedback, R.id.actionBarMenuLayout);
        waitForText(feedback, string(R.string.message_commit_success));
        waitUntil(feedback::isFinishing);
        // The server logs the sender's phone with the text, showing the feedback went out under
        // the logged-in account.
        assertTrue(serverGot("feedback from " + PHONE + ": 地图加载太慢"));
    }

    @Test
    public void logoutClearsTheSessionAndStartsOnLoginNextTime() throws Exception {
        DesktopActivity desktop = login();
        openSettings(desktop);
        click(desktop, R.id.logoutButton);
        follow(LoginActivity.class);
        assertTrue(desktop.isFinishing());
        // The session is cleared on a thread of its own.
        waitUntil(() -> DMShared.App.getToken() == null && LoginUserDao.findByToken("tok-w1") == null);

        restartProcess();
        launch(WelcomeActivity.class);
        follow(LoginActivity.class);
    }

    private static boolean pushStopped() throws Exception {
        // The stopped field is read by reflection through field, with a null receiver because it
        // is read as a static field.
        return field(JPushInterface.class, "stopped").getBoolean(null);
    }
}
