/*
 * Reads the app id and secret held by the Manager instance for the given context. isConfigured is
 * true only when both values are non-null and hold at least one non-space character.
 */
package com.weldera.ext.android.sdk.config;

import android.content.Context;

import com.weldera.ext.android.Manager;

/** The app id and secret that Manager.init stored. */
public class AppCredentials {

    public static String getAppId(Context context) {
        return Manager.getInstance(context).getAppId();
    }

    public static String getAppSecret(Context context) {
        return Manager.getInstance(context).getAppSecret();
    }

    public static boolean isConfigured(Context context) {
        String appId = getAppId(context);
        String appSecret = getAppSecret(context);
        // Trimming rejects whitespace-only values, so an id of "  " counts as not configured.
        return appId != null && appId.trim().length() > 0 && appSecret != null && appSecret.trim().length() > 0;
    }
}
