/*
 * Carries a worker's order statistics: day, month and total counts, their rankings, the daily
 * average, the score and the average completion time.
 */
package com.exception.android.meichexia.domain;

/** 订单量排名 */
public class OrderRankingVo {
	/** 本月订单量 */
	private long monthOrderNum;
	/** 总订单 */
	private long totalOrderNum;
	/** 平均每天订单量 */
	private double avgDayOrderNum;
	/** 从入职到现在天数, 0表示当天, 当时间没到第二天0点, 会持续增长, 直到第二天0点 */
	private long months;
	/** 本月订单量排名 */
	private long monthRanking;
	/** 总订单量排名 */
	private long totalRanking;
	/** 评论分数 */
	private double score;
	/** 用户ID, 可不填 */
	private String userId;
	/** 订单平均完成时间 */
	private long avgWashTime;
	/** 当天订单数量 */
	private long dayOrderNum;

	/**
	 * Returns the months field as stored; this class does no date arithmetic.
	 */
	public long getMonths() {
		return months;
	}

	public long getTotalOrderNum() {
		return totalOrderNum;
	}

	public long getMonthOrderNum() {
		return monthOrderNum;
	}

	public long getDayOrderNum() {
		return dayOrderNum;
	}

	public double getAvgDayOrderNum() {
		return avgDayOrderNum;
	}

	public long getMonthRanking() {
		return monthRanking;
	}

	public long getTotalRanking() {
		return totalRanking;
	}

	/**
	 * A double; any rounding for display is left to the caller.
	 */
	public double getScore() {
		return score;
	}

	public String getUserId() {
		return userId;
	}

	public long getAvgWashTime() {
		return avgWashTime;
	}

}
