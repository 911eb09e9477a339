package com.exception.android.dmcore.util;

import android.content.res.XmlResourceParser;

/**
 * The Class XmlUtil.
 *
 */
public final class XmlUtil {

	/**
	 * Gets the attribute value.
	 *
	 * @param resource the resource
	 * @param attributeName the attribute name
	 * @return the attribute value
	 */
	public static String getAttributeValue(XmlResourceParser resource, String attributeName) {
		return getAttributeValue(resource, attributeName, "");
	}

	/**
	 * Gets the attribute value.
	 *
	 * @param resource the resource
	 * @param attributeName the attribute name
	 * @param defaultValue the default value
	 * @return the attribute value
	 */
	public static String getAttributeValue(XmlResourceParser resource, String attributeName, String defaultValue) {
		String rtValue = defaultValue;
		try {
			rtValue = StringUtil.trim(resource.getAttributeValue(null, attributeName));
		} catch (Throwable e) {
		}
		return rtValue;
	}
}
