package com.weldera.ext.android.offers;

import android.content.Context;

/** The offer wall's user settings. */
public class OManager {

    private static OManager instance;

    public static synchronized OManager getInstance(Context context) {
        if (instance == null) {
            instance = new OManager();
        }
        return instance;
    }

    /** The app's own id for its user: nothing in the app sets one, so there is none. */
    public String getCustomUserId() {
        return null;
    }
}
