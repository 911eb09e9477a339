/*
 * Describes one photo attached to an order. It holds the original and stored file names, an
 * optional marking value, a slot index, the owning order id and a creation time.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.domain.Entity;

/** 订单图片实体 */
public class OrderImage  extends  Entity{
	/** 原始名称 */
	private String oldName;
	/** 新名称 */
	private String newName;
	/** 如果有标记的话，标记值 */
	private int marking;
	/**
	 * OrderImageType.get maps this slot to a constant: 0 gives IMG_1 and 5 gives IMG_6, while any
	 * other value gives null.
	 */
	private int imageIndex;
	/** 订单id */
	private String orderId;
	/** 创建时间 */
	private long createTime;
 

	public String getOldName() {
		return oldName;
	}

	public String getNewName() {
		return newName;
	}

	/**
	 * Returned as a raw int; this class does not interpret its values.
	 */
	public int getMarking() {
		return marking;
	}

	public String getOrderId() {
		return orderId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getImageIndex() {
		return imageIndex;
	}
}
