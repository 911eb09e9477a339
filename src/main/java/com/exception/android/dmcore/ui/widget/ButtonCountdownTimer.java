/*
 * Turns a Button into a countdown display. While the timer runs, the button is disabled and shows
 * a formatted resource string with the seconds left. When the timer ends or stop is called, the
 * button is enabled again and gets back the text it had when the timer was built.
 */
package com.exception.android.dmcore.ui.widget;

import android.os.CountDownTimer;
import android.widget.Button;

import com.exception.android.dmcore.R;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.util.UIUtil;

/**
 * Button显示倒计时
 *
 */
public class ButtonCountdownTimer extends CountDownTimer {
    private final Button mButton;
    private final String  mOriginalText;

    public ButtonCountdownTimer(Button button,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mButton = button;
        this.mOriginalText = UIUtil.getText(mButton);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mButton != null){
            mButton.setEnabled(false);
            // Integer division gives whole seconds, so 9,800 ms left shows as 9.
            mButton.setText(String.format(ResourcesHelper.getString(R.string.ui_resend_captcha), millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        if(mButton!=null){
            mButton.setEnabled(true);
            mButton.setText(mOriginalText);
        }
    }

    public void stop(){
        this.cancel();
        onFinish();
    }
}
