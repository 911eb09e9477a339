/*
 * Splash screen that starts a location lookup and an auto-login task, then waits for
 * AutoLoginEvent. One second after the event it opens the activity named by Current.nextActivity()
 * and finishes itself. The target class travels in the Message bundle under MESSAGE_KEY and is
 * cast back to Class in the handler.
 */
package com.exception.android.meichexia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.exception.android.dmcore.helper.LocHelper;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.event.AutoLoginEvent;
import com.exception.android.meichexia.task.AutoLoginTask;

import de.greenrobot.event.EventBus;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends DMActivity {
    private static final String MESSAGE_KEY = "MESSAGE_KEY";
    private static final long DELAY_MILLIS = 1000;
    private Handler handler = new WelcomeHandler();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initData();
        // The second argument is the greenrobot EventBus subscriber priority, so this screen
        // receives AutoLoginEvent ahead of lower-priority subscribers.
        EventBus.getDefault().register(this, 1000);
    }

    private void initData() {
        LocHelper.loc();
        new AutoLoginTask().execute();
    }

    public void onEventMainThread(AutoLoginEvent event) {
        handler.sendMessageDelayed(buildMessage(), DELAY_MILLIS);
    }

    private Message buildMessage() {
        Message message = new Message();
        Bundle bundle = new Bundle();
        // nextActivity is read when the login event arrives, not when the delayed message is
        // handled, so the state at that moment picks the target.
        bundle.putSerializable(MESSAGE_KEY, Current.nextActivity());
        message.setData(bundle);

        return message;
    }

    private class WelcomeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            final Bundle bundle = msg.getData();
            Intent intent = new Intent(WelcomeActivity.this, (Class<?>) bundle.get(MESSAGE_KEY));

            startActivity(intent);
            // Finishing removes the splash screen from the back stack, so back from the next
            // screen does not return here.
            finish();
        }
    }
}
