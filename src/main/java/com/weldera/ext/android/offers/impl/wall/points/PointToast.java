/*
 * Builds a centered text view on a black or nine-patch background and shows it through ViewToast
 * for the given duration. buildToastView returns null if any layout step throws, and showToast
 * hands its result to ViewToast inside its own catch, so failures are silent. A null text shows
 * nothing.
 */
package com.weldera.ext.android.offers.impl.wall.points;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldera.ext.android.util.system.ScreenInfo;
import com.weldera.ext.android.core.overlay.ViewToast;
import com.weldera.ext.android.offers.resource.ToastBackgroundFactory;

public class PointToast {

    private static View buildToastView(Context context, String text, int widthOffset) {
        RelativeLayout layout = null;
        try {
            layout = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView message = new TextView(context);

            ScreenInfo metrics = ScreenInfo.get(context);

            // Black is the fallback, replaced by a nine-patch from ToastBackgroundFactory when one
            // is created.
            layout.setBackgroundColor(Color.BLACK);
            try {
                NinePatchDrawable background = new ToastBackgroundFactory().createDrawable(context);
                if (background != null) {
                    layout.setBackgroundDrawable(background);
                }
            } catch (Throwable ignored) {
            }
            message.setTextColor(Color.parseColor(""));
            // The shadow radius is 1 dp converted to pixels, offset 1 px right and 1 px down.
            message.setShadowLayer(metrics.toPixels(1.0F), 1.0F, 1.0F, Color.BLACK);
            message.setText(text);
            // setTextSize with one argument uses sp units.
            message.setTextSize(16.0F);

            int padding = 10;
            message.setGravity(Gravity.CENTER);
            // 10 dp of padding on every side, converted to whole pixels for setPadding.
            padding = metrics.toPixelsInt(padding);
            message.setPadding(padding, padding, padding, padding);

            // A width of 0 or less leaves the TextView wrapping its content. EarnPointsNotifier
            // passes either 80% of the screen width or 0.
            if (widthOffset > 0) {
                message.setWidth(widthOffset);
            }

            // Centers the text inside the RelativeLayout, which itself wraps its content.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            layout.addView(message, layoutParams);
        } catch (Throwable ignored) {
            layout = null;
        }
        return layout;
    }

    public static void showToast(Context context, String text, int duration, int widthOffset) {
        if (text != null) {
            try {
                View view = buildToastView(context, text, widthOffset);
                ViewToast.make(context, view, duration).show();
            } catch (Throwable ignored) {
            }
        }
    }
}
