package com.exception.android.meichexia.util;

import android.net.Uri;
import android.text.TextUtils;

import com.exception.android.meichexia.R;
import com.exception.android.meichexia.context.AppContext;
import com.exception.android.meichexia.context.config.Server;
import com.lidroid.xutils.util.LogUtils;

public class UriUtil {

	private static final String IMAGE_WIDTH_HEIGHT_FORMAT = "%d/%d";

	// Uri头文件
	public static final String URI_SCHEME_FILE = "file://";
	public static final String URI_SCHEME_ASSET = "asset://";
	public static final String URI_SCHEME_HTTP = "http://";
	public static final String URI_SCHEME_RESOURCE = "android.resource://";
	// The URI scheme used for identifying content URIs.
	public static final String URI_SCHEME_CONTENT = "content://";
	// The scheme part for resource URI
	public static final String URI_SCHEME_RES = "res://";

	/**
	 * Used as a String.format pattern with the image id as its first argument.
	 */
	public static final String URI_ID_FORMAT = Server.URL_IMAGE;


	/**
	 * 获得默认图片的Uri
	 */
	public static Uri getUri(String id){
		// getUri is evaluated twice with the same arguments, once for the log line and once for
		// the return value.
		LogUtils.i("on get uri:"+getUri(id,R.mipmap.ic_launcher).toString());
		return getUri(id,R.mipmap.ic_launcher);
	}

	/**
	 * 获得指定图片的Uri
	 */
	public static Uri getUri(String id,int defaultResId){
		if(TextUtils.isEmpty(id)){
			return getResourceUri(defaultResId);
		}else{
			if (id.contains("\\")||id.contains(":")){
				return Uri.parse(id);
			}else if(id.contains("/")){
				return Uri.parse(URI_SCHEME_FILE + id);
			}else{
				return Uri.parse(getImageUrl(id));
			}
		}
	}

	public static Uri getResourceUri(int resId){
		return getResourceUri(resId,AppContext.getPackageInfo().packageName);
	}
	/**
	 * Creates an android.resource URI for the given resource id in the given package.
	 */
	public static Uri getResourceUri(int resId,String packagename) {
		return Uri.parse(URI_SCHEME_RESOURCE + packagename + "/" + resId);
	}

	/**
	 * 通过ID重新生成图片的Uri
	 */
	public static String getImageUrl(String imageId) {
		return String.format(URI_ID_FORMAT, imageId);
	}


	/**
	 * 通过ID重新生成图片的Uri
	 */
	public static String getImageUrl(String imageId,int size) {
		// String.format ignores extra arguments, so the size appears only if the template has a
		// second specifier.
		return String.format(URI_ID_FORMAT, imageId,size+"");
	}

	/**
	 * 获得默认图片的Path
	 */
	public static String getPath(String id){
		return getPath(id,R.mipmap.ic_launcher);
	}

	/**
	 * 获得指定图片的Path
	 */
	public static String getPath(String id,int defaultResId){
		if(TextUtils.isEmpty(id)){
			return getResPath(defaultResId);
		}else{
			// Same branch order as getUri(String,int); change the two together.
			if (id.contains("\\")||id.contains(":")){
				return id;
			}else if(id.contains("/")){
				return URI_SCHEME_FILE + id;
			}else{
				return getImageUrl(id);
			}
		}
	}

	public static String getResPath(int resId){
		return getResPath(resId,AppContext.getPackageInfo().packageName);
	}
	/**
	 * Creates an android.resource URI string for the given resource id in the given package.
	 */
	public static String getResPath(int resId,String packagename) {
		return URI_SCHEME_RESOURCE + packagename + "/" + resId;
	}
}
