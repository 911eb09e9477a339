package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.domain.Entity;

/**
 * Defines a coupon template: name, int amount, condition type, validity in days and creation time,
 * exposed only through getters.
 */
public class CouponType extends  Entity{
	/** 优惠券名称 */
	private String couponname;
	/** 优惠券金额 */
	private int money;
	/** 条件类型 */
	private int conditionType;
	/** 有效期 */
	private int days;
	/** 创建时间 */
	private long createTime;
	public String getCouponname() {
		return couponname;
	}
	public int getMoney() {
		return money;
	}
	/**
	 * Returned as a raw int code; no mapping to meanings exists in this class.
	 */
	public int getConditionType() {
		return conditionType;
	}
	public int getDays() {
		return days;
	}
	public long getCreateTime() {
		return createTime;
	}
	
	
}
