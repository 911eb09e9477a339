/*
 * Holds key names for two SharedHelper-backed preference stores and wraps the App store in typed
 * static accessors. Each App accessor passes NAME as the store name along with one key constant to
 * SharedHelper, so all of its values sit in one store that clear() targets as a whole. Getters
 * supply their own defaults, so a key that was never written reads as true, an empty string or
 * null, depending on the method. Loc declares a store name and keys but has no accessors of its
 * own.
 */
package com.exception.android.dmcore.context.config;

import com.exception.android.dmcore.helper.SharedHelper;
import com.lidroid.xutils.util.LogUtils;

public class DMShared {

    /**
     * Interface fields are implicitly public static final, so these keys are constants; NAME
     * resolves to the nested type's binary name, which ends in $Loc.
     */
    public static interface Loc {
        public final static String NAME = Loc.class.getName();
        public static String LATITUDE = "LATITUDE";
        public static String LONGITUDE = "LONGITUDE";
        public static String ADDRESS = "ADDRESS";
        public static String CITY = "CITY";
        public static String DISTRICT = "DISTRICT";
        public static String TIME = "TIME";
        public static String ADDRESS_CODE = "ADDRESS_CODE";
        public static String PROVINCE_NAME = "PROVINCE_NAME";
        public static String CITY_CODE = "CITY_CODE";
    }

    public static final class App {
        /**
         * The store name is the binary class name ending in DMShared$App, so renaming or moving
         * this class sends every accessor to a different store.
         */
        static String NAME = App.class.getName();
        static String IS_FIRST = "IS_FIRST";
        static String TOKEN = "TOKEN";
        static String PASSWORD = "PASSWORD";
        static String IS_RECEIVE_PUSH_MASSAGE = "IS_RECEIVE_PUSH_MASSAGE";
        static String DEVICE_TOKEN = "DEVICE_TOKEN";
        static String ELSE_WHERE_LOGIN_DEVICE_INFO = "ELSE_WHERE_LOGIN_DEVICE_INFO";
        static String UN_AUTHORIZED_TOKEN = "UN_AUTHORIZED_TOKEN";
        static String QR_CODE_URL = "QR_CODE_URL";

        /**
         * Passes only the App store name, so the Loc store is not affected; once keys are cleared,
         * getters fall back to their own defaults, such as true for isFirst.
         */
        public static void clear() {
            SharedHelper.clear(NAME);
        }

        public static boolean isFirst() {
            // Defaults to true, so first launch is reported until setFirst(false) has been stored.
            boolean isFirst = SharedHelper.getBoolean(NAME, IS_FIRST, true);
            LogUtils.i("get first. value:" + isFirst);
            return isFirst;
        }

        public static void setFirst(boolean isFirst) {
            LogUtils.i("set first. value:" + isFirst);
            SharedHelper.putBoolean(NAME, IS_FIRST, isFirst);
        }

        public static boolean isReceivePushMassage() {
            return SharedHelper.getBoolean(NAME, IS_RECEIVE_PUSH_MASSAGE, true);
        }

        public static void setReceivePushMassage(boolean flag) {
            SharedHelper.putBoolean(NAME, IS_RECEIVE_PUSH_MASSAGE, flag);
        }

        public static String getElseWhereLoginDeviceInfo() {
            String deviceInfo = SharedHelper.getString(NAME, ELSE_WHERE_LOGIN_DEVICE_INFO, "");
            LogUtils.i("get else where login device info. value:" + deviceInfo);
            return deviceInfo;
        }

        public static void setElseWhereLoginDeviceInfo(String deviceInfo) {
            LogUtils.i("set else where login device info. value:" + deviceInfo);
            SharedHelper.putString(NAME, ELSE_WHERE_LOGIN_DEVICE_INFO, deviceInfo);
        }

        /**
         * 获取未通过验证的Token
         */
        public static String getUnAuthorizedToken() {
            // Defaults to an empty string, while getToken defaults to null, so callers test for
            // emptiness here but for null there.
            String token = SharedHelper.getString(NAME, UN_AUTHORIZED_TOKEN, "");
            LogUtils.i("get un authorized token.");
            return token;
        }

        /**
         * 保存未通过验证的Token
         */
        public static void setUnAuthorizedToken(String token) {
            LogUtils.i("set un authorized token.");
            SharedHelper.putString(NAME, UN_AUTHORIZED_TOKEN, token);
        }

        public static String getToken() {
            // Returns null when no token has been stored; the log line records only that a read
            // happened, not the token value.
            String token = SharedHelper.getString(NAME, TOKEN, null);
            LogUtils.i("get token.");
            return token;
        }

        public static void setToken(String token) {
            LogUtils.i("set token.");
            SharedHelper.putString(NAME, TOKEN, token);
        }

        public static String getPassword() {
            return SharedHelper.getString(NAME, PASSWORD, null);
        }

        public static void setPassword(String pwd) {
            SharedHelper.putString(NAME, PASSWORD, pwd);
        }

        public static String getDeviceToken() {
            String deviceToken = SharedHelper.getString(NAME, DEVICE_TOKEN, null);
            LogUtils.i("get device token.");
            return deviceToken;
        }

        public static void setDeviceToken(String deviceToken) {
            LogUtils.i("set device token.");
            SharedHelper.putString(NAME, DEVICE_TOKEN, deviceToken);
        }

        public static void setQrCodeUrl(String url) {
            LogUtils.i("save qr code url: " + url);
            SharedHelper.putString(NAME, QR_CODE_URL, url);
        }

        public static String getQrCodeUrl() {
            return SharedHelper.getString(NAME, QR_CODE_URL, "");
        }
    }

}
