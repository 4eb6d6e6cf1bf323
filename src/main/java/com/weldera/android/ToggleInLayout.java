package com.weldera.android;

import android.view.View;
import android.view.ViewGroup;

public class ToggleInLayout implements View.OnClickListener {
    private View target;

    private ViewGroup parent;

    public ToggleInLayout(View target, ViewGroup parent) {
        this.target = target;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // indexOfChild gives -1 when target is not a direct child; it is then appended at the end,
        // not at its former index.
        if (parent.indexOfChild(target) != -1) {
            parent.removeView(target);
        } else {
            // addView throws IllegalStateException if target still has another parent.
            parent.addView(target);
        }
    }

    /**
     * Let the button switch the given layout to include/ exclude the target view. <br/>
     * <br/>
     * Usage: <br/>
     * In {@link android.app.Activity#onCreate(android.os.Bundle)}:
     * <pre>
     * {@code
     * ((Button) findViewById(buttonId)).setOnClickListener(ToggleInLayout.toggle(target, parent));
     * }
     * </pre>
     *
     * @param target
     * @param parent
     * @return
     */
    public static ToggleInLayout toggle(View target, ViewGroup parent) {
        return new ToggleInLayout(target, parent);
    }
}
