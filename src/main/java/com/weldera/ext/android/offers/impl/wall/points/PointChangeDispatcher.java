/*
 * Sends a point-balance change to the web page callbacks held by WebPointNotifier and to the
 * PChangeNotify listeners registered through ListenerRegistry. It is a lazily created singleton
 * bound to the application context. notifyPointsChanged reads the balance again from
 * PointBalanceStore rather than taking it as an argument. Listeners get the value on the main
 * thread: directly if already there, otherwise through a posted PointChangeTask.
 */
package com.weldera.ext.android.offers.impl.wall.points;

import android.content.Context;

import com.weldera.ext.android.common.listener.ListenerRegistry;
import com.weldera.ext.android.common.thread.MainThreadHandler;
import com.weldera.ext.android.offers.PChangeNotify;

import java.util.List;

public class PointChangeDispatcher extends ListenerRegistry {
    private Context appContext;
    private static PointChangeDispatcher instance;

    /**
     * Throws if the application context is null.
     */
    public PointChangeDispatcher(Context context) {
        this.appContext = context.getApplicationContext();
        if (this.appContext == null) {
            throw new NullPointerException("Context is null");
        }
    }

    /**
     * The context of the first call wins.
     */
    public synchronized static PointChangeDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new PointChangeDispatcher(context);
        }
        if (instance == null) {
            throw new NullPointerException("Context is null");
        }
        return instance;
    }

    void notifyPointsChanged() {
        try {
            // This runs while PointBalanceStore's spend or earn still holds its lock, and
            // getBalance re-enters that lock on the same thread. Web callbacks are notified first
            // in their own try, so a failure there does not stop the listener loop.
            int points = PointBalanceStore.getInstance(appContext).getBalance();
            WebPointNotifier.getInstance().onPointBalanceChange(points);
        } catch (Throwable ignored) {
        }
        try {
            List<PChangeNotify> listeners = getListeners();
            if ((listeners != null) && (listeners.size() > 0)) {

                // Read once, so every listener gets the same value.
                int points = PointBalanceStore.getInstance(appContext).getBalance();

                for (int i = 0; i < listeners.size(); i++) {
                    // Each listener is guarded separately, so one that throws does not skip the
                    // rest.
                    try {
                        PChangeNotify receiver = listeners.get(i);
                        if (receiver != null) {
                            if (MainThreadHandler.isMainThread()) {
                                receiver.onPointBalanceChange(points);
                            } else {
                                // The task holds points by value, so the listener gets the balance
                                // read here even if it changes before the task runs.
                                MainThreadHandler.getInstance().post(new PointChangeTask(receiver, points));
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
