/*
 * Carries the worker profile data shown on screen. It holds name, avatar, entry time, worker
 * number, service count and average score.
 */
package com.exception.android.meichexia.domain;

/** 用户详细信息 */
public class UserDetailVo {
	/** 姓名 */
	private String name;
	/** 头像 */
	private String avatar;
	/** 入职时间 */
	private long entryTime;
	/** 用户编号 */
	private String userNo;
	/** 服务次数 */
	private long orderNum;
	/** 服务满意度，显示最好是带一位小数点例如：4.5 */
	private double avgScore;

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getEntryTime() {
		return entryTime;
	}

	public String getUserNo() {
		return userNo;
	}

	public long getOrderNum() {
		return orderNum;
	}

	/**
	 * Returned unrounded; 4.46 shows as 4.5 only if the caller formats it to one decimal place.
	 */
	public double getAvgScore() {
		return avgScore;
	}

}
