/*
 * Extends the shared User type with an id card number and a linked BankCard.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.domain.User;

public class UserDetail extends User {
	private String idCard;
	private BankCard bankCard;

	public String getIdCard() {
		return idCard;
	}

	public BankCard getBankCard() {
		return bankCard;
	}

}
