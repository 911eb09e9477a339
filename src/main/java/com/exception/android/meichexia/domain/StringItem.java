/*
 * Marks a Serializable value that can give a display string.
 */
package com.exception.android.meichexia.domain;

import java.io.Serializable;

/**
 * 字符串项目.
 *
 */
public interface StringItem extends Serializable {
	String getString();
}
