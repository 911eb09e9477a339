/*
 * Settings screen that acts mostly by posting EventBus events rather than doing the work itself.
 * Flipping the push switch posts ReceivePushMessageStateChangeEvent with the new state, logout
 * posts UserLogoutEvent, and back posts DesktopContentSwitchEvent. Only the feedback row opens a
 * screen directly. The switch starts from the push setting stored in DMShared.
 */
package com.exception.android.meichexia.ui.fragment.menu;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.exception.android.dmcore.context.config.DMShared;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.event.DesktopContentSwitchEvent;
import com.exception.android.meichexia.event.ReceivePushMessageStateChangeEvent;
import com.exception.android.meichexia.event.UserLogoutEvent;
import com.exception.android.meichexia.ui.activity.FeedbackActivity;
import com.exception.android.meichexia.ui.common.CommonTitleFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/**
 * Settings: the push messages switch, the feedback row and logout.
 */
public class SettingFragment extends CommonTitleFragment {
    @ViewInject(R.id.pushSwitch)
    private Switch pushSwitch;

    @Override
    protected int getChildContentLayout() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView() {
        setTitle(R.string.ui_menu_setting);
        // The stored state is shown before the listener is set, so showing it posts nothing.
        pushSwitch.setChecked(DMShared.App.isReceivePushMassage());
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Nothing here writes the setting back; keeping it is left to the event's
                // subscribers, so the stored state changes only if one of them does so.
                EventBus.getDefault().post(new ReceivePushMessageStateChangeEvent(isChecked));
            }
        });
    }

    @OnClick(R.id.feedbackTextView)
    private void onFeedbackTextView(View view) {
        startActivity(new Intent(context, FeedbackActivity.class));
    }

    @OnClick(R.id.logoutButton)
    private void onLogoutButton(View view) {
        // The fragment only announces the logout; clearing the session and changing screens happen
        // in whatever subscribes to UserLogoutEvent.
        EventBus.getDefault().post(new UserLogoutEvent());
    }

    @Override
    protected void onBack() {
        // Back posts an event instead of leaving the screen itself; the subscriber decides what
        // content is shown next.
        EventBus.getDefault().post(new DesktopContentSwitchEvent());
    }
}
