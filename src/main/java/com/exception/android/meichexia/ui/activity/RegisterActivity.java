/*
 * Registration screen acting as the view for UserManagePresenter. The send-captcha button passes
 * the phone number with CaptchaType.REGISTER, and the register button passes the phone, password
 * and captcha to presenter.onRegister. The presenter answers through the IUserManageView
 * callbacks. Captcha start and finish drive a ButtonCountdownTimer on the send button, and a
 * successful registration shows a message and then calls Current.onJumpDelay after 500 ms. The
 * presenter is released in onDestroy before the superclass teardown.
 */
package com.exception.android.meichexia.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.dmcore.ui.widget.ButtonCountdownTimer;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.domain.CaptchaType;
import com.exception.android.meichexia.domain.PrivacyUser;
import com.exception.android.meichexia.presenter.UserManagePresenter;
import com.exception.android.meichexia.ui.IUserManageView;
import com.exception.android.meichexia.ui.listener.ShowPasswordListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RegisterActivity extends DMActivity implements IUserManageView<PrivacyUser> {

    private static final int RESULT_CODE = 20250;
    @ViewInject(R.id.actionBarBackLayout)
    private LinearLayout actionBarBackLayout;
    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;
    @ViewInject(R.id.phoneEditText)
    private EditText phoneEditText;

    @ViewInject(R.id.passwordEditText)
    private EditText passwordEditText;
    @ViewInject(R.id.showPasswordImageView)
    private ImageView showPasswordImageView;
    @ViewInject(R.id.captchaEditText)
    private EditText captchaEditText;


    @ViewInject(R.id.sendCaptchaButton)
    private Button sendCaptchaButton;

    private UserManagePresenter presenter;

    private ButtonCountdownTimer timer;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBarTitleTextView.setText(R.string.ui_title_register);
        // The bounds come from integer resources and fill the two placeholders of the hint format
        // in order; with 6 and 16, the hint shows 6 as the minimum and 16 as the maximum.
        int min = ResourcesHelper.getInteger(R.integer.password_length_min);
        int max = ResourcesHelper.getInteger(R.integer.password_length_max);
        passwordEditText.setHint(String.format(ResourcesHelper.getString(R.string.ui_hint_set_password), min, max));
        // The listener is bound to this particular field, so tapping the icon switches how
        // passwordEditText shows its text.
        showPasswordImageView.setOnClickListener(new ShowPasswordListener(passwordEditText));

        presenter = new UserManagePresenter(this, RESULT_CODE);
        // 60 * 1000 = 60000 ms in total, with a 1000 ms tick, gives sixty one-second steps on
        // sendCaptchaButton.
        timer = new ButtonCountdownTimer(sendCaptchaButton, 60 * 1000, 1000);

    }

    @OnClick({R.id.sendCaptchaButton})
    private void onSendCaptcha(View view) {
        String phone = UIUtil.getText(phoneEditText);
        // The captcha type tells the presenter that this code is requested for sign-up.
        presenter.onSendCaptcha(phone, CaptchaType.REGISTER);
    }


    protected void onRegister() {
        String phone = UIUtil.getText(phoneEditText);
        String captcha = UIUtil.getText(captchaEditText);
        String password = UIUtil.getText(passwordEditText);
        // The presenter takes phone, password, captcha in that order, which differs from the order
        // the fields are read above.
        presenter.onRegister(phone, password, captcha);
    }


    @Override
    public boolean isExist() {
        return !isFinishing();
    }

    @Override
    public void setInfo(String info) {
        CroutonHelper.info(info);
    }

    @Override
    public void setError(String error) {
        // No button is disabled during a registration request, so an error only needs the warning
        // shown.
        CroutonHelper.warn(error);

    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestSuccess(PrivacyUser data) {
        CroutonHelper.info(this, R.string.message_register_success);
        // Uses the same 500 ms jump delay as login, so the success message is visible briefly
        // before navigation.
        Current.onJumpDelay(this, 500);
    }

    @Override
    public void onSendCaptchaRequestStart() {
        // The countdown starts with the captcha request; a failed request stops it, so the button
        // unlocks at once.
        timer.start();
    }

    @Override
    public void onSendCaptchaRequestFinished() {
        // Stopping the timer here is what lets the send button be pressed again before the full 60
        // seconds have passed.
        timer.stop();
    }

    @OnClick({R.id.sendCaptchaButton})
    private void onSendCaptchaButton(View view) {
        String phone = UIUtil.getText(phoneEditText);
        presenter.onSendCaptcha(phone, CaptchaType.REGISTER);
    }

    @OnClick({R.id.registerButton})
    private void onRegisterButton(View view) {
        onRegister();
    }
    @OnClick({R.id.actionBarBackLayout})
    private void onActionBarBackLayout(View view) {
        onBack();
    }

    private void onBack() {
        onGoBack();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy, so its cleanup runs while the activity
        // is still intact.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_register;
    }
}
