/*
 * Opens the offer wall by starting the intent that OfferPageLauncher builds, with no extra flags.
 */
package com.weldera.ext.android.diy;

import android.app.Activity;
import android.content.Intent;

import com.weldera.ext.android.offers.impl.wall.page.OfferPageLauncher;

public class DiyManager {

    /** Opens the offer wall page in Browser. */
    public static void showRecommendWall(Activity activity) {
        // Flags 0 suffice here because an activity starts the intent.
        Intent intent = OfferPageLauncher.createIntent(activity, 0);
        // A null intent means there is nothing to open, so the call does nothing.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
