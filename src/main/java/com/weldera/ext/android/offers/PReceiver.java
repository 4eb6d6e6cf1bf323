/*
 * Broadcast receiver that reacts only to this package's VIEW_POINTS action, opening the offer wall
 * in a new task; it ignores any other action.
 */
package com.weldera.ext.android.offers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldera.ext.android.offers.impl.wall.page.OfferPageLauncher;

/** Opens the offer wall when the user taps the earned-points notification. */
public class PReceiver extends BroadcastReceiver {

    public static String getActionName_ViewPoints(Context context) {
        // The action is prefixed with the package name, so for package a.b it is
        // a.b.offers.VIEW_POINTS.
        return context.getPackageName() + ".offers.VIEW_POINTS";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (getActionName_ViewPoints(context).equals(intent.getAction())) {
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
            Intent wall = OfferPageLauncher.createIntent(context, Intent.FLAG_ACTIVITY_NEW_TASK);
            if (wall != null) {
                context.startActivity(wall);
            }
        }
    }
}
