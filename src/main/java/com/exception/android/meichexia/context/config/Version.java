/*
 * Known app versions pairing a numeric code, 10000 then 10001, with its display name.
 */
package com.exception.android.meichexia.context.config;

/**
 * 版本信息
 */
public enum Version {
	
	V1_0_0(10000,"V1.0.0"),
	V1_0_1(10001,"V1.0.1")
	;
	
	public int versionCode;
	public String versionName;
	
	Version(int versionCode, String versionName) {
		this.versionCode = versionCode;
		this.versionName = versionName;
	}
	
}
