package com.weldera.ext.android.offers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldera.ext.android.offers.impl.wall.points.OfferAlarmScheduler;

/** The offer alarm's receiver: stops the alarm once the wall has not been shown for a while. */
public class OReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        OfferAlarmScheduler.cancelIfStale(context);
    }
}
