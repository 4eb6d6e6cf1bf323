/*
 * Reads the host app's package information. Failures are caught and become fallbacks: 0 for the
 * version code and null for the version name and channel. The app id comes from AppCredentials.
 */
package com.weldera.ext.android.base.app;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.weldera.ext.android.sdk.config.AppCredentials;

/** The host app's version, its SDK app id and the channel (the store that installed it). */
public class AppMeta {

    private static PackageInfo packageInfo(Context context) throws Exception {
        // Flags 0: only the basic package fields are needed.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static int getVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAid(Context context) {
        return AppCredentials.getAppId(context);
    }

    public static String getChannel(Context context) {
        try {
            // The installer package name can be null, for instance when no installer is recorded
            // for the package.
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }
}
