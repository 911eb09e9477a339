/*
 * Declares a user status enum with no constants, so values() is empty and valueOf throws for every
 * name.
 */
package com.exception.android.meichexia.domain;

/**
 * 用户状态
 */
public enum UserStatus {
	;
}
