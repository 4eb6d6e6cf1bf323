/*
 * Wraps the context's current DisplayMetrics and converts dp to pixels by multiplying by density.
 */
package com.weldera.ext.android.util.system;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels and its density. */
public class ScreenInfo {

    private final DisplayMetrics metrics;

    private ScreenInfo(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenInfo get(Context context) {
        // Each call builds a new instance, so it reflects the metrics at that moment.
        return new ScreenInfo(context);
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }

    public float getDensity() {
        return metrics.density;
    }

    public float toPixels(float dp) {
        return dp * metrics.density;
    }

    public int toPixelsInt(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5, which becomes 26.
        return (int) (toPixels(dp) + 0.5F);
    }
}
