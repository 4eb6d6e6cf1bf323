/*
 * Lazily created singleton Handler bound to the main looper, so posted Runnables run on the main
 * thread whichever thread posts them.
 */
package com.weldera.ext.android.common.thread;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public class MainThreadHandler extends Handler {

    private static MainThreadHandler instance;

    private MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized MainThreadHandler getInstance() {
        if (instance == null) {
            instance = new MainThreadHandler();
        }
        return instance;
    }

    public static boolean isMainThread() {
        // A thread without a looper has a null myLooper, so this returns false there.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
