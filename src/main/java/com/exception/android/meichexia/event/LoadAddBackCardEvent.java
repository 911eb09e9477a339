/*
 * Result event for adding a bank card: one constructor hands the BankCard to the Event base, the
 * other an error message.
 */
package com.exception.android.meichexia.event;

import com.exception.android.dmcore.domain.Event;
import com.exception.android.meichexia.domain.BankCard;

/**
 *添加银行卡事件
 */
public class LoadAddBackCardEvent extends Event<BankCard> {
    public LoadAddBackCardEvent(BankCard card) {
        super(card);
    }

    public LoadAddBackCardEvent(String errorMsg) {
        super(errorMsg);
    }
}
