/*
 * Singleton that tracks open activities in one static stack, so they can be finished one at a
 * time, all at once, or together with the whole process. Activities are pushed with addActivity
 * and removed only by the finish methods here. A static helper also checks network availability.
 */
package com.melretro.cstone.yicaisg.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 管理: a stack of the open activities, the last added on top.
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 当前Activity (the last added), null when none is open
     */
    public Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * 结束当前Activity
     */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    /**
     * 结束指定的Activity and takes it off the stack
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // remove drops only the first matching entry, so an activity added twice stays listed
            // once more.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Loops over a copy, so changes to the stack while activities finish cannot break the
        // iteration; clear then empties the stack in one step.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用程序
     */
    public void AppExit(Context context) {
        finishAllActivity();
        // Finishes every tracked activity, then kills this app's own process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no connectivity service or no active network; otherwise true only if
        // that network is connected.
        return info != null && info.isConnected();
    }
}
