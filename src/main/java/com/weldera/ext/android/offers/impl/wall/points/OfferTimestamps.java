/*
 * Keeps millisecond timestamps as longs in the private SharedPreferences file "OFFERSCONFIG1". The
 * alarm scheduler stamps the last run when it arms its alarm and resets the stamp to 0 when it
 * cancels. It then asks isExpired whether the stamp is older than 15 minutes. Every read and write
 * swallows failures, and reads fall back to 0.
 */
package com.weldera.ext.android.offers.impl.wall.points;

import android.content.Context;
import android.content.SharedPreferences;

public class OfferTimestamps {

    /**
     * Returns 0 when the key is absent or reading fails, and isExpired treats 0 as a very old
     * stamp.
     */
    private static long readLong(Context context, String key) {
        long result = 0L;
        try {
            SharedPreferences prefs = context.getSharedPreferences("OFFERSCONFIG1", Context.MODE_PRIVATE);
            result = prefs.getLong(key, 0L);
        } catch (Throwable ignored) {
        }
        return result;
    }

    static void saveLastRun(Context context) {
        try {
            String key = "";
            SharedPreferences prefs = context.getSharedPreferences("OFFERSCONFIG1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, System.currentTimeMillis());
            // commit() writes synchronously, so the stamp is stored before the alarm is scheduled.
            editor.commit();
        } catch (Throwable ignored) {
        }
    }

    static void clearLastRun(Context context) {
        try {
            String key = "";
            SharedPreferences prefs = context.getSharedPreferences("OFFERSCONFIG1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Writing 0 gives the same result in readLong as a missing key, since its default is
            // also 0.
            editor.putLong(key, 0L);
            editor.commit();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Public method that stamps the current time into the same preferences file.
     */
    public static void saveCurrentTime(Context context) {
        try {
            String key = "";
            SharedPreferences prefs = context.getSharedPreferences("OFFERSCONFIG1", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, System.currentTimeMillis());

            editor.commit();
        } catch (Throwable ignored) {
        }
    }

    static boolean isExpired(Context context) {
        boolean expired = false;
        try {
            String key1 = "";

            long lastRunValue = readLong(context, key1);
            // A stamp of 0 makes delta the whole current epoch time, so a cleared or never-set
            // stamp always counts as expired.
            long delta = System.currentTimeMillis() - lastRunValue;
            // 900000 ms is 15 minutes. A stamp taken 16 minutes ago gives a delta of 960000 and
            // expires. On failure the method returns false, so the alarm is kept.
            long timeout = 900000L;
            if (delta > timeout) {
                expired = true;
            }
        } catch (Throwable ignored) {
        }
        return expired;
    }
}
