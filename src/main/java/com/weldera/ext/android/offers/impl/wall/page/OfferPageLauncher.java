/*
 * Builds browser configurations for the offer list page and either returns an Intent that opens it
 * in Browser or shows it in a BrowserDialog. Every entry point catches all Throwables and reports
 * failure as a null Intent or a false return, so callers must check the result. The three dialog
 * variants share buildDialogParams for URL, theme, cookie source and TaskHandlerFactory, and
 * differ only in the sizing or positioning set before show. showScaledDialog also starts the
 * repeating offer alarm.
 */
package com.weldera.ext.android.offers.impl.wall.page;

import android.content.Context;
import android.content.Intent;

import com.weldera.ext.android.Browser;
import com.weldera.ext.android.core.webcache.DialogPageConfig;
import com.weldera.ext.android.core.webcache.HandlerFactory;
import com.weldera.ext.android.core.webcache.PageConfig;
import com.weldera.ext.android.offers.impl.wall.points.OfferAlarmScheduler;
import com.weldera.ext.android.offers.impl.web.TaskHandlerFactory;
import com.weldera.ext.android.ui.BrowserDialog;

public class OfferPageLauncher {
    /**
     * Returns null if any step throws. addFlags ORs intentFlags into a fresh Intent, so passing 0
     * leaves it with no flags.
     */
    public static Intent createIntent(Context context, int intentFlags) {
        Intent intent = null;
        try {
            String url = "https://pages.offers.example/offer/aos/lists.html?type=1";
            intent = new Intent(context, Browser.class);
            PageConfig pgMeta = new PageConfig(3, 404);
            pgMeta.setUrl(url);
            pgMeta.setCookieSource(1);

            // TaskHandlerFactory answers page requests in group 102 with the points, task-status
            // and ad-availability handlers.
            HandlerFactory handlerFactory = new TaskHandlerFactory();
            pgMeta.setHandlerFactory(handlerFactory);
            intent.putExtra("", pgMeta);
            intent.addFlags(intentFlags);
        } catch (Throwable ignored) {
            intent = null;
        }

        return intent;
    }

    /**
     * Common base for every dialog variant. Each call builds a fresh config, so sizing set by one
     * caller never leaks into another. Returns null on failure, which the callers treat as not
     * shown.
     */
    private static DialogPageConfig buildDialogParams() {
        DialogPageConfig params = null;
        try {
            String url = "https://pages.offers.example/offer/aos/lists.html?type=32";
            params = new DialogPageConfig(3, 404);
            params.setTheme(1);
            params.setUrl(url);
            params.setCookieSource(1);

            HandlerFactory handlerFactory = new TaskHandlerFactory();
            params.setHandlerFactory(handlerFactory);

        } catch (Throwable ignored) {
            params = null;
        }
        return params;
    }

    public static boolean showDialog(Context context) {
        boolean shown = false;
        try {
            DialogPageConfig params = buildDialogParams();
            if (params != null) {
                // The plain dialog uses fixed scales of 0.95 for width and 0.9 for height, where
                // showScaledDialog takes them from the caller.
                params.setWidthScale(0.95D);
                params.setHeightScale(0.9D);

                BrowserDialog.create(context, params).show();

                // True is reported only after show() returned without throwing.
                shown = true;
            }
        } catch (Throwable ignored) {
        }
        return shown;
    }

    public static boolean showScaledDialog(Context context, double scaleWidth, double scaleHeight) {
        boolean shown = false;
        try {
            DialogPageConfig params = buildDialogParams();
            if (params != null) {
                params.setWidthScale(scaleWidth);
                params.setHeightScale(scaleHeight);

                BrowserDialog.create(context, params).show();

                // Scheduling has its own catch, so a failure here cannot turn an already shown
                // dialog into a false result.
                try {
                    Context appContext = context.getApplicationContext();

                    // This also stamps the last-run time, which cancelIfStale later checks against
                    // its 15-minute timeout.
                    OfferAlarmScheduler.scheduleAlarm(appContext);
                } catch (Throwable ignored) {
                }

                shown = true;
            }
        } catch (Throwable e) {
        }
        return shown;
    }

    public static boolean showPositionedDialog(Context context, int centerPosX, int centerPosY) {
        boolean shown = false;
        try {
            DialogPageConfig params = buildDialogParams();
            if (params != null) {
                // Only the center is set here. The width and height scales keep whatever defaults
                // DialogPageConfig gives.
                params.setCenterX(centerPosX);
                params.setCenterY(centerPosY);

                BrowserDialog.create(context, params).show();

                shown = true;
            }
        } catch (Throwable ignored) {
        }
        return shown;
    }
}
