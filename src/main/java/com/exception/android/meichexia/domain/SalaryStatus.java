/*
 * Maps a salary's paid or unpaid state to a label resource.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.meichexia.R;

/** 工资状态 */
public enum SalaryStatus {
	/** 已发放 */
	GRANT(R.string.ui_salary_state_grant),
	/** 未发放 */
	NOT_GRANT(R.string.ui_salary_state_not_grant);

	private int resId;

	private SalaryStatus(int resId) {
		this.resId = resId;
	}

	/**
	 * No fallback: an unknown name throws IllegalArgumentException and null throws
	 * NullPointerException, unlike WorkStatus.convert.
	 */
	public static SalaryStatus convert(String status) {
		return SalaryStatus.valueOf(status);
	}

	public String getString() {
		return ResourcesHelper.getString(resId);
	}

}
