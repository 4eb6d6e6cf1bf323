package com.weldera.ext.android.offers;

import android.content.Context;

/** How the user is told of earned points: both the toast and the notification are on. */
public class PManager {

    private static PManager instance;

    public static synchronized PManager getInstance(Context context) {
        if (instance == null) {
            instance = new PManager();
        }
        return instance;
    }

    public boolean isEnableEarnPointsToastTips() {
        return true;
    }

    public boolean isEnableEarnPointsNotification() {
        return true;
    }
}
