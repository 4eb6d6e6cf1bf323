/*
 * Answers package questions for the page handlers: whether a package is installed, in which
 * version, and whether it runs. It also starts an app by its launch intent, by the resolved
 * default launcher activity, or through a chooser. The installed and running lists are static and
 * filled lazily; a non-zero skipCache rebuilds them. Both builders are static synchronized and so
 * share the class lock. All start paths go through start, which adds FLAG_ACTIVITY_NEW_TASK and
 * turns a failed launch into false.
 */
package com.weldera.ext.android.util.system;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/** Installed and running packages, each list read once and kept until a caller asks to skip the cache. */
public class PackageUtils {

    /**
     * Null until the first lookup; after that it is the list from the last refresh, shared by all
     * callers.
     */
    private static List<PackageInfo> installed;
    private static List<String> running;

    private static synchronized PackageInfo findInstalled(Context context, String packageName, int skipCache) {
        // Any non-zero skipCache rereads the full package list; 0 reuses the earlier snapshot,
        // which can miss packages installed since.
        if (installed == null || skipCache != 0) {
            installed = context.getPackageManager().getInstalledPackages(0);
        }
        for (PackageInfo info : installed) {
            // packageName must be non-null, since equals is called on it. An unknown name scans
            // the whole list and yields null.
            if (packageName.equals(info.packageName)) {
                return info;
            }
        }
        return null;
    }

    public static boolean isInstalled(Context context, String packageName, int skipCache) {
        return findInstalled(context, packageName, skipCache) != null;
    }

    /**
     * Asks the PackageManager directly every time and never touches the cached list.
     */
    public static boolean hasPackage(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Installed, and in the given version when one is given. */
    public static boolean isVersionInstalled(Context context, String packageName, int skipCache, String versionName) {
        PackageInfo info = findInstalled(context, packageName, skipCache);
        // A null versionName accepts any version. Otherwise the match is exact, so "2.1" does not
        // match an installed "2.1.0".
        return info != null && (versionName == null || versionName.equals(info.versionName));
    }

    public static synchronized boolean isRunning(Context context, String packageName, int skipCache) {
        if (running == null || skipCache != 0) {
            running = new ArrayList<String>();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // This can return null, in which case the list stays empty and every check is false
            // until the next refresh.
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pkgList != null) {
                        for (String name : process.pkgList) {
                            running.add(name);
                        }
                    }
                    // Process names are added besides package names, so a process such as
                    // "pkg:remote" matches only when asked by that full name. Duplicates do no
                    // harm because only contains is used.
                    running.add(process.processName);
                }
            }
        }
        return running.contains(packageName);
    }

    public static boolean launchApp(Context context, String packageName) {
        return launchAppWithFlags(context, packageName, 0);
    }

    /** Starts the package's own launcher activity. */
    public static boolean launchAppWithFlags(Context context, String packageName, int flags) {
        // This is null when the package has no launcher activity, and the method then returns
        // false without starting anything.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && start(context, intent, flags);
    }

    /** Starts the launcher activity that the system resolves as the package's default. */
    public static boolean openWithDefault(Context context, String packageName, int flags) {
        Intent intent = launcherIntent(packageName);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // resolveActivity picks the default match. Setting its class name makes the intent
        // explicit, so exactly that activity starts. A null result gives false.
        return info != null && start(context, intent.setClassName(info.activityInfo.packageName, info.activityInfo.name), flags);
    }

    /** Lets the user choose among the package's launcher activities. */
    public static boolean openWithChooser(Context context, String packageName, int flags, String title) {
        Intent intent = launcherIntent(packageName);
        // An empty query means no launcher activity, so the chooser is not shown. The caller's
        // flags go on the inner intent; start adds NEW_TASK to the chooser.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()
                && start(context, Intent.createChooser(intent.addFlags(flags), title), 0);
    }

    private static Intent launcherIntent(String packageName) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
    }

    private static boolean start(Context context, Intent intent, int flags) {
        try {
            // NEW_TASK is always added because starting an activity from a non-Activity context
            // requires it. The catch covers ActivityNotFoundException and SecurityException, which
            // both give false.
            context.startActivity(intent.addFlags(flags | Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
