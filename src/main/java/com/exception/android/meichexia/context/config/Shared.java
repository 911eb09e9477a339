/*
 * Preference constants; NAME resolves to the package-qualified binary name Shared$XiCheXia.
 */
package com.exception.android.meichexia.context.config;

/**
 * shared preferences.
 */
public interface Shared {

	/**
	 * User shared.
	 */
	interface XiCheXia {
		String PHONE = "phone";
		String NAME = XiCheXia.class.getName();
	}

}
