/*
 * Pull direction; Page.page requests the next page only for UP.
 */
package com.exception.android.meichexia.context.config;

/**
 * 上下拖拽
 */
public enum PullType {
	UP,DOWN
}
