/*
 * Holds an order as received: customer, car, place, service, payment and coupon data. It also
 * defines two class-wide constants. Every field has a getter only.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.domain.Entity;

/**
 * 订单
 *
 */
public class Order extends Entity {
    public static final long   DEFAULT_ORDER_MONEY = 15;
    /**
     * 3,600,000 ms is 60 minutes.
     */
    public static final long   SERVICE_DURATION    = 3600000L;
    private PrivacyUser userPrivacy;
    /**
     * Raw status name; OrderStatus.convert(String) maps it to a constant, and unknown names fall
     * back to COMPLETED.
     */
    private String status;
    private String phone;
    private String carCard;
    private String carInfo;
    private String address;
    private String parkAddress;
    private String remark;
    private int serviceLevel;
    private long serviceTime;
    private long washCarTime;
    private double longitude;
    private double latitude;
    private double price;
    private String openId;
    private int score;
    private long createTime;
    private long updateTime;
    /**
     * Kept as a String; no conversion to the WxUserDeleteStatus enum happens here.
     */
    private String wxUserDeleteStatus;
    private OrderService orderService;
    /**
     * A double, like OrderService's count, so fractional car counts are representable.
     */
    private double countCarNum;
    private Coupon coupon;
    private WxUser wxUser;

    
    
    /** 服务时长, 单位: ms */
    public static long getServiceDuration() {
        // Returns the constant, so every order reports the same one-hour duration.
        return SERVICE_DURATION;
    }
    
	public double getPrice() {
		return price;
	}
	public PrivacyUser getUserPrivacy() {
		return userPrivacy;
	}
	public String getStatus() {
		return status;
	}
	public String getPhone() {
		return phone;
	}
	public String getCarCard() {
		return carCard;
	}
	public String getCarInfo() {
		return carInfo;
	}
	public String getAddress() {
		return address;
	}
	public String getParkAddress() {
		return parkAddress;
	}
	public String getRemark() {
		return remark;
	}
	public int getServiceLevel() {
		return serviceLevel;
	}
	public long getServiceTime() {
		return serviceTime;
	}
	public double getLongitude() {
		return longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public String getOpenId() {
		return openId;
	}
	public int getScore() {
		return score;
	}
	public long getCreateTime() {
		return createTime;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public OrderService getOrderService() {
		return orderService;
	}
	public double getCountCarNum() {
		return countCarNum;
	}
	public Coupon getCoupon() {
		return coupon;
	}
	public WxUser getWxUser() {
		return wxUser;
	}	
	public String getWxUserDeleteStatus() {
		return wxUserDeleteStatus;
	}
	public long getWashCarTime() {
		return washCarTime;
	}
	
	
}
