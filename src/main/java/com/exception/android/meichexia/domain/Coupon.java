/*
 * Describes one coupon issued to a WxUser. It links a CouponType and copies its name and amount.
 * It also keeps the expiry, send and use times and a used flag. All fields are exposed through
 * getters only.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.domain.Entity;

public class Coupon extends  Entity{
    /** 优惠券类型 */
    private CouponType couponType;
    /** 优惠券类型名称 */
    private String couponname;
    /** 优惠券金额 */
    private int money;
    public WxUser getWxuser() {
		return wxuser;
	}

	public CouponType getCouponType() {
		return couponType;
	}

	public String getCouponname() {
		return couponname;
	}

	public int getMoney() {
		return money;
	}

	public long getOverTime() {
		return overTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * Returned as a raw int; this class does not interpret its values.
	 */
	public int getUsed() {
		return used;
	}

	public long getUseTime() {
		return useTime;
	}

	/**
	 * Declared after the getters but otherwise an ordinary field.
	 */
	private WxUser wxuser;
    /** 到期时间 */
    private long overTime;
    /** 发送时间 */
    private long createTime;
    /** 是否已使用 */
    private int used;
    /** 使用时间 */
    private long useTime;
}
