/*
 * Chooses the page index to request from the number of items already loaded.
 */
package com.exception.android.meichexia.context.config;

/**
 * 分页
 */
public class Page {

	public static final int DEFAULT_PAGE_SIZE = 30;

	public static final int DEFAULT_PAGE = 0;

	public static int page(PullType pullType, int itemCount) {
		return PullType.UP == pullType ? nextPage(itemCount) : DEFAULT_PAGE;
	}

	public static int nextPage(int itemCount) {
		// For example, 0 items gives page 0, 30 gives 1, and 45 gives (75/30)-1 = 1.
		return ((itemCount + Page.DEFAULT_PAGE_SIZE) / DEFAULT_PAGE_SIZE) - 1;
	}

}
