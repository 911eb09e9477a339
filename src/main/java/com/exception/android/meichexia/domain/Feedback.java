/*
 * Holds one feedback entry: its text, contact email and creation time, read-only through getters.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.domain.Entity;

/** 反馈实体 */
public class Feedback extends Entity {
	/** 反馈内容 */
	private String content;
	/** 联系邮箱 */
	private String email;
	/** 创建时间 */
	private long createTime;

	public String getContent() {
		return content;
	}

	public String getEmail() {
		return email;
	}

	public long getCreateTime() {
		return createTime;
	}

}
