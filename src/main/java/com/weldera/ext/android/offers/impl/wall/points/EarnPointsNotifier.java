/*
 * Tells the user about an earned-points order with a custom toast, a status-bar notification, or
 * both, as PManager's two switches allow. The app's AppInfo is loaded at most once per call and
 * shared by both paths. The toast is built here as a PointToastTask and posted to the main thread.
 * Tapping the notification fires a broadcast whose action comes from PReceiver. All failures are
 * swallowed, so nothing is reported back.
 */
package com.weldera.ext.android.offers.impl.wall.points;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.weldera.ext.android.util.system.AppInfo;
import com.weldera.ext.android.util.system.AppInfoLoader;
import com.weldera.ext.android.util.system.ScreenInfo;
import com.weldera.ext.android.common.thread.MainThreadHandler;
import com.weldera.ext.android.offers.EarnPOrderInfo;
import com.weldera.ext.android.offers.PManager;
import com.weldera.ext.android.offers.PReceiver;

import java.util.Random;

public class EarnPointsNotifier {

    public static void showEarnPoints(Context context, EarnPOrderInfo order) {
        // A null order does nothing.
        if (order != null) {

            AppInfo app = null;

            try {
                if (PManager.getInstance(context).isEnableEarnPointsToastTips()) {
                    app = null;
                    if (app == null) {
                        app = AppInfoLoader.load(context, context.getPackageName());
                    }
                    showToast(context, order, app);
                }
                if (PManager.getInstance(context).isEnableEarnPointsNotification()) {
                    if (app == null) {
                        app = AppInfoLoader.load(context, context.getPackageName());
                    }
                    showNotification(context, order, app);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    private static void showNotification(Context context, EarnPOrderInfo order, AppInfo app) {
        try {
            String message = order.getMessage();
            String orderID = order.getOrderID();
            int requestCode = 0;
            // The order ID's hashCode serves as both the PendingIntent request code and the
            // notification id. Two orders with the same ID therefore share one slot, and the later
            // one replaces the earlier notification. Without an ID a random code is drawn, so each
            // such notification stands alone.
            if (orderID != null) {
                requestCode = orderID.hashCode();
            } else {
                requestCode = (new Random(System.currentTimeMillis())).nextInt();
            }

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // This Notification only carries the icon id into the builder below, which replaces
            // it.
            Notification notify = new Notification();
            notify.flags = Notification.FLAG_AUTO_CANCEL;
            notify.icon = app.getIconResId();

            //handles user goto offers page action
            String actionName = PReceiver.getActionName_ViewPoints(context);
            Intent intent = new Intent(actionName);
            // FLAG_UPDATE_CURRENT updates an existing PendingIntent with the same request code
            // instead of keeping its old extras.
            PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Appending "" turns a null app name into the text "null" rather than passing null.
            notify = new Notification.Builder(context).setSmallIcon(notify.icon).setAutoCancel(true).setContentTitle(app.getName() + "").setContentText(message).setContentIntent(pi).build();

            manager.notify(requestCode, notify);
        } catch (Throwable ignored) {
        }
    }

    private static void showToast(Context context, EarnPOrderInfo order, AppInfo app) {
        try {
            String message = order.getMessage();
            // A null message shows no toast.
            if (message != null) {
                int widthOffset = 0;
                try {
                    // The toast text is 80% of the screen width, e.g. 1080 px gives 864. If screen
                    // info fails the width stays 0, which PointToast treats as no fixed width.
                    widthOffset = (int) (ScreenInfo.get(context).getWidth() * 0.8D);
                } catch (Throwable ignored) {
                }

                // 3500 ms is passed as the minimum display duration.
                int minRequiredDuration = 3500;
                PointToastTask toast = new PointToastTask(context, message, minRequiredDuration, widthOffset);
                MainThreadHandler.getInstance().post(toast);
            }
        } catch (Throwable ignored) {
        }
    }

}
