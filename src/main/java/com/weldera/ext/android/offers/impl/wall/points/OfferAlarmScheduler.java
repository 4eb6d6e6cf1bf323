/*
 * Manages one repeating RTC alarm that broadcasts to OReceiver about once a minute. Every method
 * gets its PendingIntent from buildAlarmIntent, with the same component and request code. So
 * scheduling again replaces the earlier alarm, and cancelling stops whichever one was set.
 * scheduleAlarm stamps a last-run time and cancelAlarm clears it through OfferTimestamps.
 * cancelIfStale uses that stamp to stop the alarm once it is older than the timeout.
 */
package com.weldera.ext.android.offers.impl.wall.points;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.weldera.ext.android.offers.OReceiver;

public class OfferAlarmScheduler {

    public static void scheduleAlarm(Context context) {
        try {
            // The stamp is written before scheduling, so staleness is measured from this call.
            OfferTimestamps.saveLastRun(context);

            Context appContext = context.getApplicationContext();
            AlarmManager manager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi = buildAlarmIntent(context);
            if (pi != null) {

                //每60秒触发一次
                long triggerAtTime = System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS;

                // RTC does not wake the device, and an inexact repeating alarm lets the system
                // batch the one-minute interval, so deliveries can drift.
                manager.setInexactRepeating(AlarmManager.RTC, triggerAtTime, DateUtils.MINUTE_IN_MILLIS, pi);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike scheduleAlarm, this leaves the last-run stamp as it is. A delay of zero or less
     * schedules nothing.
     */
    public static void scheduleDelayedAlarm(Context context, long delayMillis) {
        if (delayMillis > 0L) {
            try {
                Context appContext = context.getApplicationContext();
                AlarmManager manager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pi = buildAlarmIntent(context);
                if (pi != null) {

                    //每60秒触发一次
                    long startTime = System.currentTimeMillis() + delayMillis;

                    manager.setInexactRepeating(AlarmManager.RTC, startTime, DateUtils.MINUTE_IN_MILLIS, pi);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static void cancelAlarm(Context context) {
        try {
            OfferTimestamps.clearLastRun(context);

            Context appContext = context.getApplicationContext();
            AlarmManager manager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi = buildAlarmIntent(context);
            // Cancellation matches the PendingIntent's component and request code, so it also
            // stops an alarm set by scheduleDelayedAlarm.
            if (pi != null) manager.cancel(pi);
        } catch (Throwable ignored) {
        }
    }

    public static void cancelIfStale(Context context) {
        try {
            boolean expired = OfferTimestamps.isExpired(context);
            if (expired) {
                cancelAlarm(context);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The fixed request code plus FLAG_UPDATE_CURRENT make every call return an equivalent
     * PendingIntent. Returns null if creation throws, and callers then skip the alarm call.
     */
    private static PendingIntent buildAlarmIntent(Context context) {
        PendingIntent pi = null;
        try {
            Context appContext = context.getApplicationContext();
            Intent intent = new Intent(appContext, OReceiver.class);
            pi = PendingIntent.getBroadcast(appContext,
                115029712, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Throwable ignored) {
        }
        return pi;
    }
}
