package com.weldera.ext.android.offers.resource;

import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;

/** The point toast's nine-patch background. Its art is not shipped, so there is none: the toast keeps its plain colour. */
public class ToastBackgroundFactory {

    public NinePatchDrawable createDrawable(Context context) {
        return null;
    }
}
