/*
 * Looks up an installed package through the PackageManager and wraps its label and icon id.
 */
package com.weldera.ext.android.util.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfoLoader {

    /** The package's AppInfo, or null when it is not installed. */
    public static AppInfo load(Context context, String packageName) {
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(packageName, 0);
            // info.icon is a resource id in the other package's resources, not in this app's. It
            // is 0 when the package declares no icon.
            return new AppInfo(String.valueOf(manager.getApplicationLabel(info)), info.icon);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
