package com.weldera.ext.android.core.webcache;

import java.util.HashMap;
import java.util.Map;

/** The app key that the page gave last for each report or dialog type. */
public class AppKeyRegistry {

    private static AppKeyRegistry instance;
    private final Map<String, String> values = new HashMap<String, String>();

    public static synchronized AppKeyRegistry getInstance() {
        if (instance == null) {
            instance = new AppKeyRegistry();
        }
        return instance;
    }

    public synchronized void put(String type, String value) {
        values.put(type, value);
    }
}
