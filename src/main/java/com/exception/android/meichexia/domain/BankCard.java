/*
 * Holds a worker's bank card: account number, bank, holder name and creation time, readable only
 * through getters since no setters are declared.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.domain.Entity;

public class BankCard  extends Entity {
	/** 账号 */
	private String cardNum;
	/** 开户行 */
	private String cardAddress;
	/** 持卡人 */
	private String userName;
	/** 创建时间 */
	private long createTime;

	public String getCardNum() {
		return cardNum;
	}

	public String getCardAddress() {
		return cardAddress;
	}

	public String getUserName() {
		return userName;
	}

	public long getCreateTime() {
		return createTime;
	}
}
