/*
 * Builds each server endpoint URL once, at class initialization, from a protocol, a host and port
 * read from system properties, and an API version segment. Most endpoints sit under the versioned
 * API path, while the image URL sits directly under the base URL. Strings containing %s hold
 * placeholders for String.format.
 */
package com.exception.android.meichexia.context.config;

/**
 * server.
 */
public class Server {
	
	private static final String PROTOCOL_HTTP = "http";		//http
	
	/**
	 * Read once when the class loads; setting server.host or server.port later has no effect on
	 * the URLs below.
	 */
	private static final String SERVER_IP_ADDRESS = System.getProperty("server.host", "server.example");		//host (setting server.host)
	private static final String SERVER_HTTP_PORT = System.getProperty("server.port", "8080");					//http port (setting server.port)
	private static final String SERVER_VERSION = "V1.0.0";					//version.
	private static final String URL_FORMAT = "%s://%s:%s";					//http format.
	
	
	/**
	 * Must stay declared after the host and port fields: these are not compile-time constants, so
	 * static initializers run in text order and an earlier position would read null. With the
	 * defaults the result is http, server.example and 8080 joined by URL_FORMAT.
	 */
	private static final String BASE_HTTP_URL = String.format(URL_FORMAT, PROTOCOL_HTTP, SERVER_IP_ADDRESS, SERVER_HTTP_PORT);		//http url.
	
	/**
	 * Appends /api/ and SERVER_VERSION, so changing the version constant moves every API endpoint
	 * at once.
	 */
	private static final String API = BASE_HTTP_URL + "/api/" + SERVER_VERSION;
	
	/* url_func */
	public static final String URL_VERSION = API + "/version";
	public static final String URL_UPDATE_LOC = API + "/user/updateLoc";
	/**
	 * Built from BASE_HTTP_URL, so image paths carry no /api/ or version segment.
	 */
	public static final String URL_IMAGE = BASE_HTTP_URL + "/upload/%s";
	public static final String URL_LOGIN = API + "/login";
	public static final String URL_AUTO_LOGIN = API + "/autoLogin/%s";
	public static final String URL_REGISTER = API + "/register";
	public static final String URL_CHANGE_PASSWORD_BY_CODE = API + "/changePasswordByCode";
	private static final String URL_CHANGE_PASSWORD_BY_PASSWORD = API + "/changePasswordByPassword";
	public static final String URL_SEND_CAPTCHA = API + "/captcha/%s/%s";
	public static final String URL_ORDER_DAY= API + "/order/day/%s";
	public static final String URL_ORDER_MONTH= API + "/order/month/%s";
	public static final String URL_ORDER_HISTORY_DAY = API + "/order/history/day/%s";
	public static final String URL_ORDER_HISTORY_MONTH = API + "/order/history/month/%s";
	public static final String URL_UPDATE_ORDER_STATE = API + "/order/%s/%s";
	public static final String URL_UPLOAD_ORDER_IMAGES = API + "/upload/order/files";
	public static final String URL_ORDER_DETAIL = API + "/order/get/%s";
	public static final String URL_HISTORY_ORDER_TOTAL_COUNT = API + "/order/total/order/ranking";
	public static final String URL_HISTORY_ORDER_MONTH_COUNT = API + "/order/month/order/ranking";
	public static final String URL_INCOME_TOTAL_COUNT = API + "/salary/total";
	public static final String URL_INCOME_MONTH_LIST = API + "/salary/list";
	public static final String URL_UPDATE_LOCATION = API + "/user/%s/%s/%s";
	public static final String URL_UPDATE_WORK_STATE = API + "/user/%s/%s";
	public static final String URL_PUSH_MESSAGE = API + "/user/pushMessage";
	public static final String URL_USER_RANKING = API + "/user/ranking";
	public static final String URL_USER_HONOR = API + "/user/%s/honor";
	//请求后台添加银行卡号的接口
	public static final String URL_ADD_BACK_CARD = API + "/bankCard/add";
	//请求后台获取银行卡号的接口
	public static final String URL_GET_BACK_CARD_NUMBER = API + "/bankCard/get";
	//个人中心
	public static final String URL_USER_DETAIL = API + "/user/detail";
	//添加反馈信息
	public static final String URL_FEEDBACK = API + "/feedback/add";

	public static final String URL_ = "" + API;



}
