/*
 * Named lock scopes; key() returns the constant's name, a dollar sign, then the sub keys merged by
 * StringUtil with "$".
 */
package com.exception.android.meichexia.context.lock;

import com.exception.android.dmcore.util.StringUtil;

/**
 * 锁对象的key
 */
public enum LockKey {
	
	/** 用户 */
	USER,

	DEVICE_TOKEN
	;
	
	private static final String DEFAULT_SUB_KEY_FORMAT = "%s$%s";
	
	/**
	 * 获取锁的key
	 */
	public String key(String... subKey) {
		return String.format(DEFAULT_SUB_KEY_FORMAT, name(), StringUtil.merge(subKey,"$"));
	}

}
