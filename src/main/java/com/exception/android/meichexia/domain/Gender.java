/*
 * Declares a gender enum with no constants, so values() is empty and valueOf throws for every
 * name.
 */
package com.exception.android.meichexia.domain;

/** 性别 */
public enum Gender {
	;
}
