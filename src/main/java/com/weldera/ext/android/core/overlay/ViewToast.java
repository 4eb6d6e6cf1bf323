package com.weldera.ext.android.core.overlay;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/** A toast that shows a given view, long when asked for at least the long toast's 3.5 s. */
public class ViewToast {

    public static Toast make(Context context, View view, int durationMs) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(durationMs >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return toast;
    }
}
