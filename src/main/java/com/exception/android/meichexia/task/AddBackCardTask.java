/*
 * Binds a bank card by posting the holder name, card number, bank name and phone to the server,
 * then reports the outcome as a sticky LoadAddBackCardEvent. On success the event carries the
 * BankCard parsed from the reply. Any Throwable is logged and becomes an event carrying its
 * message instead.
 */
package com.exception.android.meichexia.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.BankCard;
import com.exception.android.meichexia.event.LoadAddBackCardEvent;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

/***
 * 银行卡绑定的异步请求任务
 */
public class AddBackCardTask extends DMTask<Void, Void, Void> {

    // 持卡人
    private String userName;
    // 银行卡号
    private String cardNo;
    // 银行名称
    private String bankName;
    // 银行地址
    private String bankAddress;
    // 手机号
    private String phone;

    /**
     * 构造方法
     *
     * @param userName    持卡人
     * @param cardNo      银行卡号
     * @param bankName    银行名称
     * @param bankAddress 银行地址
     * @param phone       手机号
     */
    public AddBackCardTask(String userName, String cardNo, String bankName, String bankAddress, String phone) {
        // Only stores the values; the request itself is built and sent in doInBackground after
        // execute().
        this.userName = userName;
        this.cardNo = cardNo;
        this.bankName = bankName;
        this.bankAddress = bankAddress;
        this.phone = phone;
    }

    /**
     * Returns null, because the result reaches the UI only through the bus event.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        // 上送参数
        Form form = Form.build()
                .add("name", userName)
                .add("cardNo", cardNo)
                .add("bankName", bankName)
                .add("phone", phone);

        // postSticky leaves the last event of this type held in the bus, so a sticky subscriber
        // that registers after the request ends still receives it.
        try {
            BankCard backCard;
            // 请求后台服务器绑定银行卡
            backCard = HttpHelper.postSync(Server.URL_ADD_BACK_CARD,
                    form, JsonType.addBackCard());

            // 绑定成功，发送Event事件
            EventBus.getDefault().postSticky(new LoadAddBackCardEvent(backCard));
        } catch (Throwable e) {
            // Catching Throwable means even Errors are turned into a failure event rather than
            // escaping the task; the message may be null.
            LogUtils.w("bound failure.", e);
            // 绑定失败，发送Event事件
            EventBus.getDefault().postSticky(new LoadAddBackCardEvent(e.getMessage()));
        }
        return null;
    }
}
