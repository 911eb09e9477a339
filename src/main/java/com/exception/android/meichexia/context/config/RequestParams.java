/*
 * Names of HTTP request parameters for user calls, each built by putting the shared P_ prefix
 * before the parameter name.
 */
package com.exception.android.meichexia.context.config;

/**
 * http request parameter.
 */
public class RequestParams {
	
	public static final String P_ = "";
			
	public interface User {
		String CODE = P_ + "code";
		String PHONE = P_ + "phone";
		String PASSWORD = P_ + "password";
		String IMAGE = P_ + "image";
		String EMAIL = P_ + "email";
		String ADDRESS = P_ + "address";
		String NAME = P_ + "name";
		String NEW_PASSWORD = P_ + "newPassword";
	}

}
