/*
 * Login screen acting as the view side of UserManagePresenter. The login button reads the phone
 * and password and hands them to the presenter, which reports back through the IUserManageView
 * callbacks. onRequestStart disables the login button, and both setError and onRequestSuccess
 * enable it again, so it cannot be pressed while a request is pending. On success the keyboard is
 * hidden, a confirmation is shown, and Current.onJumpDelay is called with 500 ms. The presenter is
 * released in onDestroy before the superclass teardown.
 */
package com.exception.android.meichexia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.domain.PrivacyUser;
import com.exception.android.meichexia.presenter.UserManagePresenter;
import com.exception.android.meichexia.ui.IUserManageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LoginActivity extends DMActivity implements IUserManageView<PrivacyUser> {

    /**
     * Request code this screen gives the presenter; it differs from the register screen's 20250
     * and the income screen's 10030.
     */
    private static final int RESULT_CODE = 20280;
    @ViewInject(R.id.login_phone_edit)
    private EditText login_phone_edit;
    @ViewInject(R.id.login_password_edit)
    private EditText login_password_edit;
    @ViewInject(R.id.login_Button)
    private Button login_Button;
    private UserManagePresenter presenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        presenter = new UserManagePresenter(this, RESULT_CODE);

        setViews();
    }

    private void setViews() {

    }

    @OnClick({R.id.login_Button})
    private void onLoginButton(View view) {
        onLogin();
    }

    @OnClick({R.id.forgot_password_text_view})
    private void onForgotPasswordTextView(View view) {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    private void onLogin() {
        // No checks are made here; the raw field text goes to the presenter exactly as typed.
        String phone = UIUtil.getText(login_phone_edit);
        String password = UIUtil.getText(login_password_edit);
        presenter.onLogin(phone, password);
    }

    @OnClick({R.id.register_text_view})
    private void onRegisterTextView(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    public boolean isExist() {
        // Lets the presenter ask whether the view may still be updated; this returns false once
        // the activity is finishing.
        return !isFinishing();
    }

    @Override
    public void setInfo(String info) {
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setError(String error) {
        CroutonHelper.warn(error);
        // Re-enables the button that onRequestStart disabled, so the user can try again after an
        // error.
        login_Button.setEnabled(true);
    }

    @Override
    public void onRequestStart() {
        login_Button.setEnabled(false);
    }

    @Override
    public void onRequestSuccess(PrivacyUser data) {
        login_Button.setEnabled(true);
        // The keyboard is hidden before the confirmation so that the message is not covered.
        UIUtil.hideSoftInput(context, login_password_edit);
        CroutonHelper.info(this, R.string.message_login_success);
        Current.onJumpDelay(this, 500);
    }

    @Override
    public void onSendCaptchaRequestStart() {

    }

    @Override
    public void onSendCaptchaRequestFinished() {

    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login;
    }
}
