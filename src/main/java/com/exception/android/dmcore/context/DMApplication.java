package com.exception.android.dmcore.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Application base of dmcore: gives the static context, the package info and the activity in
 * front, and can close every activity at once.
 */
public class DMApplication extends Application implements IDMApp {

    private static DMApplication instance;

    /**
     * Live activities, the one resumed last at the end.
     */
    private final LinkedList<Activity> activities = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        otherInit();
    }

    /**
     * Hook for subclasses, called at the end of onCreate.
     */
    protected void otherInit() {
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    public static Context getContext() {
        return instance;
    }

    public static PackageInfo getPackageInfo() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The live activity resumed last, or null when there is none.
     */
    public static Activity getActiveActivity() {
        LinkedList<Activity> activities = instance.activities;
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.getLast();
        }
    }

    /**
     * Finishes every live activity; with killProcess true the process is ended as well.
     */
    public static void exit(boolean killProcess) {
        List<Activity> copy;
        synchronized (instance.activities) {
            copy = new ArrayList<Activity>(instance.activities);
        }
        for (Activity activity : copy) {
            activity.finish();
        }
        if (killProcess) {
            Process.killProcess(Process.myPid());
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {

        private void moveToFront(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
                activities.addLast(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            moveToFront(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            moveToFront(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }
    }

}
