/*
 * Queries the system for the activity on top of the newest task and for the default home screen
 * activity. atTop reads one running task, and getLauncherComponentName turns the home intent match
 * from getLauncherActivity into a component name.
 */
package com.weldera.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class ActivityUtils {

	public static boolean atTop(Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return false;
		}
		// Two cases give true: this activity is on top, or an activity from another package is.
		// Another activity of this same package on top gives false, as does an empty task list.
		ComponentName topName = tasks.get(0).topActivity;
		return topName.equals(activity.getComponentName()) || !topName.getPackageName().equals(activity.getPackageName());
	}

	public static ComponentName getLauncherComponentName(Context context) {
		ResolveInfo info = getLauncherActivity(context);
		return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
	}

	public static ResolveInfo getLauncherActivity(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		return context.getPackageManager().resolveActivity(intent, PackageManager.GET_INTENT_FILTERS);
	}

}
