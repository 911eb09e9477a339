/*
 * Sends a feedback text and an email to the server, built on the form from Current.tokenForm, and
 * hands the screen to Current.onJumpDelay once the server accepts. The action bar's menu area acts
 * as the submit button. Its click runs onActionBarMenu, which reads the two fields and passes them
 * to onFeedback for the check and the request.
 */
package com.exception.android.meichexia.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.callback.ServerCallBack;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.Feedback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;

public class FeedbackActivity extends DMActivity {
    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;
    @ViewInject(R.id.actionBarMenuText)
    private TextView actionBarMenuText;
    @ViewInject(R.id.contentEditText)
    private EditText contentEditText;
    @ViewInject(R.id.emailEditText)
    private EditText emailEditText;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBarTitleTextView.setText(R.string.ui_manage_about_feedback);
        actionBarMenuText.setText(R.string.ui_commit);
    }

    /**
     * The content and the email are read and handed to onFeedback.
     */
    protected void onActionBarMenu() {
        String content = contentEditText.getText().toString();
        String email = emailEditText.getText().toString();
        onFeedback(content, email);
    }

    /**
     * Only content is required: an empty content shows a warning and sends nothing. Email is sent
     * as typed, even when empty. The chained add calls append content and email to the form
     * returned by Current.tokenForm.
     */
    private void onFeedback(String content, String email) {
        if (TextUtils.isEmpty(content)) {
            CroutonHelper.warn(R.string.message_content_cant_be_null);
        } else {
            Form form = Current.tokenForm().add("content", content).add("email", email);
            HttpHelper.post(Server.URL_FEEDBACK, form, new ServerCallBack<Feedback>() {
                @Override
                public void onSuccess(Feedback data) {
                    CroutonHelper.info(R.string.message_commit_success);
                    Current.onJumpDelay((Activity) FeedbackActivity.this.context, null, 800);
                }

                @Override
                protected Type getType() {
                    return JsonType.feedback();
                }
            });
        }
    }

    @OnClick(R.id.actionBarMenuLayout)
    private void onActionBarMenuLayout(View view) {
        onActionBarMenu();
    }

    @OnClick(R.id.actionBarBackLayout)
    private void onActionBarBackLayout(View view) {
        onGoBack();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_feedback;
    }
}
