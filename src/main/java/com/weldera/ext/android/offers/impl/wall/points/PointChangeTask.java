/*
 * Runnable that holds a balance captured when it was built and passes it to one listener when run.
 * PointChangeDispatcher posts it to the main thread. A null listener or a throwing callback is
 * ignored.
 */
package com.weldera.ext.android.offers.impl.wall.points;

import com.weldera.ext.android.offers.PChangeNotify;

public class PointChangeTask implements Runnable {

    private int points;
    private PChangeNotify notifier;

    public PointChangeTask(PChangeNotify notifier, int points) {
        this.notifier = notifier;
        this.points = points;
    }

    @Override
    public void run() {
        try {
            if (notifier != null) {
                notifier.onPointBalanceChange(points);
            }
        } catch (Throwable t) {
        }
    }

}
