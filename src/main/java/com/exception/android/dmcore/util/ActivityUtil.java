/*
 * Asks ActivityManager about running tasks to tell whether an activity class is on top or present
 * in a task. Also switches fragments in one container and records each switch on the back stack.
 */
package com.exception.android.dmcore.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class ActivityUtil {

    public static<A extends Activity>boolean isTop(Context context, Class<A> clzz){
        LogUtils.i(clzz.getName() + " " + clzz.getPackage());
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        // Only the single most recent task is read. Its top activity's class name is matched as a
        // string against the class's name, and an empty task list gives false.
        return !CollectionUtil.isEmpty(runningTaskInfo) && runningTaskInfo.get(0).topActivity.getClassName().equals(clzz.getName());
    }

    public static<A extends Activity>boolean isExist(Context context,Class<A> clzz){
        boolean isExist = false;
        Intent intent = new Intent(context,clzz);
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        // If the class does not resolve to a declared activity, no task lookup is made and the
        // result is false. Otherwise the base activity of up to ten tasks is compared.
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    public static Fragment switchContent(FragmentManager fm,int container,Fragment from, Fragment to) {
        return switchContent(fm, container, from, to, false);
    }

    public static Fragment switchContent(FragmentManager fm, int container, Fragment from, Fragment to, boolean isReplace) {
        FragmentTransaction ft = fm.beginTransaction();
        // Every branch below commits this same transaction, so the user can undo each switch with
        // back.
        ft.addToBackStack(null);

        if (from == null) {
            if (!to.isAdded()) {
                LogUtils.i("desk from is null to not add 1");
                ft.add(container, to).commit();
            } else {
                LogUtils.i("desk from is null to already add 2");
                ft.replace(container, to).commit();
            }
        } else {
            if (isReplace) {
                ft.replace(container, to).commit();
            } else {
                // Hiding instead of replacing keeps from attached with its view, and a to that was
                // added before is only shown again.
                if (!to.isAdded()) {
                    LogUtils.i( "desk hide from add to 4");
                    ft.hide(from).add(container, to).commit();
                } else {
                    LogUtils.i( "desk hide from show to 3");
                    ft.hide(from).show(to).commit();
                }
            }
        }
        return to;
    }
}
