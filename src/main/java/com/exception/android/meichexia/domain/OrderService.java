/*
 * Describes a bookable service. It holds a code, a description and a car count, plus its price and
 * its creation and update times. All are exposed through getters only.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.domain.Entity;

/**
 * 专属服务
 */
public class OrderService extends Entity {
    /** 服务码 */
    private int code;
    /** 服务内容 */
    private String service;
    /** 洗车的车的辆数 */
    private double countCarNum;
    /** 价格 */
    private double price;
    /** 创建时间 */
    private long createTime;
    /** 修改时间 */
    private long updateTime;

    public int getCode() {
        return code;
    }

    public String getService() {
        return service;
    }

    public double getCountCarNum() {
        return countCarNum;
    }

    /**
     * A double, the same type Order and OrderVo use for price.
     */
    public double getPrice() {
        return price;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

}
