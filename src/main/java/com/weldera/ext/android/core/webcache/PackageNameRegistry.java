package com.weldera.ext.android.core.webcache;

import java.util.HashMap;
import java.util.Map;

/** The package name that the page gave last for each report or dialog type. */
public class PackageNameRegistry {

    private static PackageNameRegistry instance;
    private final Map<String, String> values = new HashMap<String, String>();

    public static synchronized PackageNameRegistry getInstance() {
        if (instance == null) {
            instance = new PackageNameRegistry();
        }
        return instance;
    }

    public synchronized void put(String type, String value) {
        values.put(type, value);
    }
}
