/*
 * Carries an order as shown to a worker. It holds customer, car and location details and the
 * service with its price. It also carries the order's status history and attached photos. All of
 * it is exposed through getters.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.domain.Entity;

import java.util.List;

/**
 * 订单
 *
 */
public class OrderVo extends Entity {

    /** 用户姓名 */
    private String customerName;
    /** 服务 */
    private OrderService orderService;
    /**
     * Raw status name; OrderStatus.convert(String) maps it, with unknown names becoming COMPLETED.
     */
    private String status;
    /**
     * History of statuses; OrderSnapshot equality compares status only, so contains() matches by
     * status.
     */
    private List<OrderSnapshot> orderSnapshotList;
    private String phone;
    private String carCard;
    private String carInfo;
    private String address;
    private String parkAddress;
    private String remark;
    /**
     * Photos whose imageIndex selects an OrderImageType slot.
     */
    private List<OrderImage> orderImageList;
    private long serviceTime;
    private long createTime;
    private long updateTime;
    private double price;
    private String userId;
    
	public double getPrice() {
		return price;
	}
	
	public String getStatus() {
		return status;
	}
	
	/**
	 * Returns the stored list itself, so changes made by a caller change this order.
	 */
	public List<OrderSnapshot> getOrderSnapshotList() {
		return orderSnapshotList;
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
	
	public String getUserId() {
		return userId;
	}
	
	public OrderService getOrderService() {
		return orderService;
	}
	
	
	public String getCustomerName() {
		return customerName;
	}
	
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<OrderImage> getOrderImageList() {
		return orderImageList;
	}
	
	public long getServiceTime() {
		return serviceTime;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public long getUpdateTime() {
		return updateTime;
	}
    
    
    
}
