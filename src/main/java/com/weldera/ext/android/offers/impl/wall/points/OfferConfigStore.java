package com.weldera.ext.android.offers.impl.wall.points;

import android.content.Context;

import com.weldera.ext.android.core.storage.KeyValueStore;

public class OfferConfigStore {

    public static String getConfig(Context context) {
        String result = null;
        try {
            String key = "";
            result = KeyValueStore.getValue(context, key, null);
        } catch (Throwable localThrowable) {
        }
        return result;
    }

    public static void setConfig(Context context, String config) {
        if (config != null) {
            try {
                String key = "";
                KeyValueStore.putValue(context, key, config, -1L);
            } catch (Throwable localThrowable) {
            }
        }
    }
}
