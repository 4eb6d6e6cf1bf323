package com.weldera.ext.android.webcache.entry;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Named values kept in SharedPreferences, each as {"v": value, "e": time in ms when it is gone,
 * 0 for never}.
 */
public class EntryStore {

    private final SharedPreferences prefs;

    private EntryStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("webcache_entries", Context.MODE_PRIVATE);
    }

    /** A store on the application's preferences, which Android keeps one of. */
    public static EntryStore getInstance(Context context) {
        return new EntryStore(context);
    }

    /** The entry, or null when there is none or it has expired (then it is removed). */
    public CacheEntry getEntry(String name) {
        String stored = prefs.getString(name, null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            long gone = json.optLong("e");
            if (gone > 0 && gone <= System.currentTimeMillis()) {
                deleteEntry(name);
                return null;
            }
            CacheEntry entry = new CacheEntry(name);
            entry.setValue(json.getString("v"));
            return entry;
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean putEntry(String name, String value, long expiryMs) {
        CacheEntry entry = new CacheEntry(name);
        entry.setValue(value);
        entry.setExpiry(expiryMs);
        return putEntries(Collections.singletonList(entry));
    }

    public boolean putEntries(List<CacheEntry> entries) {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        try {
            for (CacheEntry entry : entries) {
                long gone = entry.getExpiry() > 0 ? now + entry.getExpiry() : 0;
                editor.putString(entry.getName(), new JSONObject().put("v", entry.getValue()).put("e", gone).toString());
            }
        } catch (JSONException e) {
            return false;
        }
        return editor.commit();
    }

    public void deleteEntry(String name) {
        prefs.edit().remove(name).commit();
    }
}
