/*
 * Holds one month of salary data: the month, the amount paid and the order count.
 */
package com.exception.android.meichexia.domain;

/** 工资统计 */
public class SalaryVo {
	/** 月份 */
	private long month;
	/** 工资 */
	private double salary;
	/** 订单量 */
	private double orderNum;

	public long getMonth() {
		return month;
	}

	public double getSalary() {
		return salary;
	}

	public double getOrderNum() {
		return orderNum;
	}

}
