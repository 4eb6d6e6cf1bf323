package com.weldera.ext.android.common;

import android.content.Context;

import com.weldera.ext.android.base.app.AppMeta;

/** The client app that makes a request: its package and its version. */
public class ClientInfo {

    public static String getClientId(Context context) {
        return context.getPackageName();
    }

    public static String getClientTag(Context context) {
        return AppMeta.getVersionName(context);
    }
}
