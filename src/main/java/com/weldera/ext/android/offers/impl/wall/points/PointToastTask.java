/*
 * Runnable that holds a toast's context, message, duration and width offset and, when run, hands
 * them unchanged to PointToast.showToast on whichever thread runs it.
 */
package com.weldera.ext.android.offers.impl.wall.points;

import android.content.Context;

/** Shows a PointToast, run on the main thread. */
public class PointToastTask implements Runnable {

    /**
     * The context is held until run, so it stays referenced while the task waits in a queue.
     */
    private final Context context;
    private final String message;
    private final int duration;
    private final int widthOffset;

    public PointToastTask(Context context, String message, int duration, int widthOffset) {
        this.context = context;
        this.message = message;
        this.duration = duration;
        this.widthOffset = widthOffset;
    }

    @Override
    public void run() {
        PointToast.showToast(context, message, duration, widthOffset);
    }
}
