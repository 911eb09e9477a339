/*
 * Describes one desktop navigation button. It holds fixed index, icon and title ints, plus a
 * mutable selected flag and a dynamic counter.
 */
package com.exception.android.meichexia.domain;

/** 桌面导航按钮实体 */
public class DesktopMenu {
	private int index;
	private int icon;
	private int title;
	private boolean selected;
	private long dynamicCount;

	public DesktopMenu(int index, int icon, int title, boolean selected) {
		this.index = index;
		this.icon = icon;
		this.title = title;
		this.selected = selected;
		// New buttons start with a zero count, so they begin with isVisible() false.
		this.dynamicCount = 0;
	}

	public int getIndex() {
		return index;
	}

	public int getIcon() {
		return icon;
	}

	public int getTitle() {
		return title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * True only for a strictly positive count: 0 or any negative value gives false, 3 gives true.
	 */
	public boolean isVisible() {
		return dynamicCount > 0;
	}

	public long getDynamicCount() {
		return dynamicCount;
	}

	public void setDynamicCount(long dynamicCount) {
		this.dynamicCount = dynamicCount;
	}

}
