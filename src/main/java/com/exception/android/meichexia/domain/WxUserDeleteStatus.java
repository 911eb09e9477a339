package com.exception.android.meichexia.domain;

/** 微信用户删除状态 */
public enum WxUserDeleteStatus {
	/** 已删除 */
	DELETED,
	/** 未删除 */
	NOT_DELETED,
	/**
	 * Constants only, with no fields or methods.
	 */
	;
}
