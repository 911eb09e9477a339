/*
 * Acts as the password-reset view for UserManagePresenter. It reads phone, captcha and new
 * password from its fields, hands them to the presenter, and the presenter answers through the
 * IUserManageView callbacks. Sending a captcha calls presenter.onSendCaptcha with
 * CaptchaType.FORGOT, and the presenter's captcha start and finish callbacks start and stop a
 * countdown on the send button. A successful reset shows a notice and goes to onJumpDelay after
 * 500 ms, errors show as warnings, and the presenter is released in onDestroy.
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

public class ForgotPasswordActivity extends DMActivity implements IUserManageView<PrivacyUser> {
    private static final int RESULT_CODE = 20260;

    @ViewInject(R.id.actionBarBackLayout)
    private LinearLayout actionBarBackLayout;
    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;
    @ViewInject(R.id.actionBarMenuLayout)
    private LinearLayout actionBarMenuLayout;
    @ViewInject(R.id.actionBarMenuText)
    private TextView actionBarMenuText;

    @ViewInject(R.id.phoneEditText)
    private EditText phoneEditText;
    @ViewInject(R.id.captchaEditText)
    private EditText captchaEditText;
    @ViewInject(R.id.sendCaptchaButton)
    private Button sendCaptchaButton;
    @ViewInject(R.id.passwordEditText)
    private EditText passwordEditText;
    @ViewInject(R.id.showPasswordImageView)
    private ImageView showPasswordImageView;

    private UserManagePresenter presenter;
    private ButtonCountdownTimer timer;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBarTitleTextView.setText(R.string.ui_forgot_password);
        actionBarMenuText.setVisibility(View.VISIBLE);
        actionBarMenuText.setText(R.string.ui_commit);
        // The hint's format string is filled with the minimum and maximum password lengths from
        // integer resources, in that order, so the shown limits follow the resource values.
        passwordEditText.setHint(String.format(ResourcesHelper.getString(R.string.ui_hint_set_password), ResourcesHelper.getInteger(R.integer.password_length_min),
                ResourcesHelper.getInteger(R.integer.password_length_max)));
        showPasswordImageView.setOnClickListener(new ShowPasswordListener(passwordEditText));
        presenter = new UserManagePresenter(this, RESULT_CODE);
        // 60000 ms in total with a tick every 1000 ms gives a 60-second countdown on the send
        // button. The timer is only created here; it starts when the presenter reports a captcha
        // request starting.
        timer = new ButtonCountdownTimer(sendCaptchaButton, 60000, 1000);

    }

    /**
     * No check is done here. All three values go to onResetPassword as read, in the order phone,
     * password, captcha, which differs from the field order on screen.
     */
    protected void onActionBarMenu() {
        String phone = UIUtil.getText(phoneEditText);
        String captcha = UIUtil.getText(captchaEditText);
        String password = UIUtil.getText(passwordEditText);
        presenter.onResetPassword(phone, password, captcha);
    }

    /**
     * Returns false once finish() has begun, so a caller checking it can skip updates to a closing
     * screen.
     */
    @Override
    public boolean isExist() {
        return !isFinishing();
    }

    @Override
    public void setInfo(String info) {

    }

    @Override
    public void setError(String error) {
        CroutonHelper.warn(error);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onSendCaptchaRequestStart() {
        this.timer.start();
    }

    @Override
    public void onSendCaptchaRequestFinished() {
        timer.stop();
    }

    @Override
    public void onRequestSuccess(PrivacyUser data) {
        CroutonHelper.info(this, R.string.message_rest_password_success);
        Current.onJumpDelay(this, null, 500);
    }

    @OnClick(R.id.sendCaptchaButton)
    private void onSendCaptchaButton(View view) {
        String phone = UIUtil.getText(phoneEditText);
        presenter.onSendCaptcha(phone, CaptchaType.FORGOT);
    }

    @OnClick(R.id.actionBarMenuLayout)
    private void onActionBarMenuLayout(View view) {
        onActionBarMenu();
    }

    @OnClick(R.id.actionBarBackLayout)
    private void onActionBarBackLayout(View view) {
        onBack();
    }

    private void onBack() {
        onGoBack();
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before super.onDestroy, while the activity is still intact.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_forgot_password;
    }
}
