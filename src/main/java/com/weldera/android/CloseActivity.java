package com.weldera.android;

import android.app.Activity;
import android.view.View;

/**
 * Click listener that finishes the wrapped activity; it holds a strong reference to that activity
 * for as long as the view keeps the listener.
 */
public class CloseActivity implements View.OnClickListener {
    private Activity activity;

    private CloseActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    /**
     * Make the given activity close when clicking on the target button.<br/>
     * <br/>
     *
     * Usage:<br/>
     * In {@link Activity#onCreate(android.os.Bundle)}
     * <pre>
     * {@code
     * ((Button) findViewById(buttonId)).setOnClickListener(CloseActivity.closing(this));
     * }
     * </pre>
     *
     * @param activity the activity to finish on click
     * @return the click listener
     */
    public static CloseActivity closing(Activity activity) {
        // A new listener per call, each bound to its own activity.
        return new CloseActivity(activity);
    }
}
