/*
 * Keeps app-wide static state: the current screen size in pixels and the telephony service, both
 * captured by getSystemInfo, plus a set of open activities. Activities are registered and removed
 * one at a time, and exit() finishes every one still in the set before ending the whole process.
 */
package com.brileza.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashSet;
import java.util.Set;

public class SystemTool {

    public static int SYS_SCREEN_NOW_WIDTH;
    public static int SYS_SCREEN_NOW_HEIGHT;
    public static double SYS_SCREEN_BASE_WIDTH;
    public static double SYS_SCREEN_BASE_HEIGHT;

    /**
     * A HashSet, so registering the same activity twice keeps a single entry, and exit() finishes
     * the activities in no fixed order.
     */
    public static Set<Activity> activitySet = new HashSet<Activity>();

    public static TelephonyManager tm;

    public static void getSystemInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's size at the moment of the call, so after a rotation the
        // fields stay stale until this runs again.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        SYS_SCREEN_NOW_WIDTH = dm.widthPixels;
        SYS_SCREEN_NOW_HEIGHT = dm.heightPixels;

        tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 添加 Activity 到 Activiy集合中
     *
     * @param activity
     */

    public static void addActivity(Activity activity) {
        try {
            activitySet.add(activity);
        } catch (Exception e) {
        }


    }

    /**
     * 从 Activity集合中移除 Activity
     *
     * @param activity
     */
    public static void removeActivity(Activity activity) {
        try {
            activitySet.remove(activity);
        } catch (Exception e) {
        }

    }

    /**
     * 销毁所有Activity
     */
    public static void exit() {
        try {
            for (Activity activity : activitySet) {
                if (activity != null) {
                    activity.finish();
                }
            }
            // finish() only asks each activity to close, so the process is then killed outright to
            // end the app at once.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {

        }
    }
}
