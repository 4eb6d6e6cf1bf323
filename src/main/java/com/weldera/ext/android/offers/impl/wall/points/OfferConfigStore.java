/*
 * Reads and writes one configuration string in the EntryStore cache under a fixed key, always
 * writing with -1 as the third argument. setConfig ignores null, and getConfig returns null on a
 * miss or on any failure.
 */
package com.weldera.ext.android.offers.impl.wall.points;

import android.content.Context;

import com.weldera.ext.android.webcache.entry.CacheEntry;
import com.weldera.ext.android.webcache.entry.EntryStore;

public class OfferConfigStore {

    public static String getConfig(Context context) {
        String result = null;
        try {
            String key = "";
            CacheEntry entry = EntryStore.getInstance(context).getEntry(key);
            // A missing entry gives null, the same as a failure.
            result = entry == null ? null : entry.getValue();
        } catch (Throwable ignored) {
        }
        return result;
    }

    public static void setConfig(Context context, String config) {
        if (config != null) {
            try {
                String key = "";
                EntryStore.getInstance(context).putEntry(key, config, -1L);
            } catch (Throwable ignored) {
            }
        }
    }
}
