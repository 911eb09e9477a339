/*
 * Records one status reached by an order, with the order id and the time it was recorded.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.domain.Entity;

/** 订单状态快照实体 */
public class OrderSnapshot  extends Entity {
	/** 状态 */
	private String status;
	/** 订单id */
	private String orderId;
	/** 创建时间 */
	private long createTime;

	public String getStatus() {
		return status;
	}

	public String getOrderId() {
		return orderId;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * Only status is compared, so snapshots of different orders or times with the same status are
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj != null && obj instanceof OrderSnapshot) {
			// Throws NullPointerException if this snapshot's status is null.
			ret = status.equals(((OrderSnapshot) obj).getStatus());
		}
		return ret;
	}

}
