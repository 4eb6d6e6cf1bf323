/*
 * Writes info and error messages to the Android log under the fixed tag WelderaSDK.
 */
package com.weldera.ext.android.common.log;

import android.util.Log;

/** The SDK's log, under one tag. */
public class Logger {

    public static final String TAG = "WelderaSDK";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
