/*
 * Application subclass that adds push-service setup to the base initialization. It also offers
 * static helpers for the debug flag, the package version code and name, and a first-launch flag
 * kept through DMShared.
 */
package com.exception.android.meichexia.context;

import cn.jpush.android.api.JPushInterface;

import com.exception.android.dmcore.context.DMApplication;
import com.exception.android.dmcore.context.config.DMShared;

public class AppContext extends DMApplication {


    // 打开调试模式
    private static final boolean DEBUG = true;


    @Override
    protected void otherInit() {
        // Push debug output follows the constant DEBUG flag, which is true here, and init runs
        // right after it.
        JPushInterface.setDebugMode(DEBUG);
        JPushInterface.init(this); //初始化
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static int versionCode() {
        return AppContext.getPackageInfo().versionCode;
    }

    public static String versionName() {
        return AppContext.getPackageInfo().versionName;
    }

    public static boolean isFirst() {
        return DMShared.App.isFirst();
    }

    public static void setFirst(boolean isFirst) {
        DMShared.App.setFirst(isFirst);
    }
}
