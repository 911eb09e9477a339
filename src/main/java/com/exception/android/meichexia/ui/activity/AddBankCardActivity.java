/*
 * Collects a bank card's number, bank, holder name and phone, and submits them through
 * AddBackCardTask. The activity then waits for a LoadAddBackCardEvent on the EventBus, shows a
 * success notice and hands itself to Current.onJumpDelay. It registers with the bus in initView
 * and unregisters in onDestroy, so the event handler only runs while the screen exists. A submit
 * tap runs onCommit, which checks the required fields and makes no request when the entered values
 * equal the card already stored on the current user.
 */
package com.exception.android.meichexia.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.callback.ServerCallBack;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.domain.BankCard;
import com.exception.android.meichexia.event.LoadAddBackCardEvent;
import com.exception.android.meichexia.task.AddBackCardTask;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;

public class AddBankCardActivity extends DMActivity {
    public static final String ARG_OPT = "ARG_OPT";
    public static final int OPT_ADD_CARD = 1;
    @ViewInject(R.id.actionBarBackLayout)
    private LinearLayout actionBarBackLayout;
    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;
    @ViewInject(R.id.cardNumberEditText)
    private EditText cardNumberEditText;
    @ViewInject(R.id.bankEditText)
    private EditText bankEditText;
    @ViewInject(R.id.userNameTextView)
    private EditText userNameTextView;
    @ViewInject(R.id.phoneEditText)
    private EditText phoneEditText;
    private int option;

    @Override
    protected void initIntent() {
        super.initIntent();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBarTitleTextView.setText("我的银行卡");
        // A plain register: a sticky result left by an earlier visit must not close this screen.
        EventBus.getDefault().register(this);
    }

    /**
     * Phone is read but never checked; only card number, bank and holder name must be non-empty,
     * and an empty one shows a warning and stops here. When the user already has a card and all
     * three values equal its cardNum, cardAddress and userName, the screen just goes back without
     * a request. Any difference, or no stored card, sends the add request. The null check comes
     * first so the getters are never called on a missing card.
     */
    private void onCommit() {
        String userName = userNameTextView.getText().toString();
        String cardNum = cardNumberEditText.getText().toString();
        String bank = bankEditText.getText().toString();
        String phone = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(bank)|| TextUtils.isEmpty(userName)) {
            CroutonHelper.warn("请正确填写");
            return;
        }
        if (Current.getCurrentUser().getBankCard() != null && cardNum.equals(Current.getCurrentUser().getBankCard().getCardNum())
                && bank.equals(Current.getCurrentUser().getBankCard().getCardAddress())
                && userName.equals(Current.getCurrentUser().getBankCard().getUserName())) {
            onGoBack();
        } else {
            onAddBankCard(userName,cardNum, bank, phone);
        }
    }

    private void onAddBankCard(String userName, String cardNum, String bank, String phone) {
        // The result does not come back from this call; it arrives later as a
        // LoadAddBackCardEvent, handled by onEventMainThread.
        new AddBackCardTask(userName,cardNum, bank, "", phone).execute();
    }

    /**
     * EventBus calls this on the main thread for every posted LoadAddBackCardEvent. Failed results
     * and events arriving after finish() are ignored, so a failure shows nothing on this screen.
     */
    public void onEventMainThread(LoadAddBackCardEvent event) {
        if (!isFinishing() && event.isSuccess()) {
            onAddBankCardSuccess(event.getData());
        }
    }

    private void onTestRequest(){
        String url = "http://upload.example/api/tools/upload_img";
        Form form = Form.build();
        form.addBodyParameter("tag", "passenger");
        form.addBodyParameter("uid", "8");
        form.addBodyParameter("file_source", "image");
        form.addBodyParameter("image", new File("/storage/emulated/0/DCIM/Camera/1444380076676.jpg"));
        LogUtils.i("request start ");

        HttpHelper.post(url, form, new ServerCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                LogUtils.i("data: " + data);
            }

            @Override
            protected Type getType() {
                return JsonType.object();
            }
        });
    }

    /**
     * The card carried by the event is not used here: a notice is shown and the activity is passed
     * to Current.onJumpDelay with a 500 ms delay.
     */
    private void onAddBankCardSuccess(BankCard card) {
        CroutonHelper.info("添加成功 ");
        Current.onJumpDelay((Activity) context, null, 500);
    }

    @OnClick(R.id.submitButton)
    private void onBindButton(View view) {
        onCommit();
    }

    @OnClick(R.id.actionBarBackLayout)
    private void onBack(View view) {
        onGoBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; without it the bus would keep a reference to the
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_bank_card;
    }
}
