/*
 * Stores several cache entries in one call. Each element of the array "a" supplies a name and
 * value, and every entry gets the expiry from "c" scaled by 1000. The collected list is written to
 * the context's EntryStore through putEntries. A missing item or context gives 3, a missing or
 * empty array gives 2, and the store's boolean result gives 0 or 3.
 */
package com.weldera.ext.android.webcache.handler.cache;

import android.content.Context;

import com.weldera.ext.android.util.json.JsonUtils;
import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.entry.CacheEntry;
import com.weldera.ext.android.webcache.entry.EntryStore;
import com.weldera.ext.android.webcache.handler.ParamHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PutCacheBatchHandler extends ParamHandler {

    @Override
    protected JSONObject buildResponse(PendingItem pendingItem, BaseHandler handler, JSONObject params) {
        JSONObject response = null;
        try {
            do {
                if (pendingItem == null) {
                    response = createJson(3);
                    break;
                }

                Context context = pendingItem.getContext();
                if (context == null) {
                    response = createJson(3);
                    break;
                }

                JSONArray array = JsonUtils.getJSONArray(params, "a", null);
                if (array == null) {
                    response = createJson(2);
                    break;
                }

                int size = array.length();
                if (size <= 0) {
                    response = createJson(2);
                    break;
                }

                String name = null;
                String value = null;

                long expiry = 0;

                List<CacheEntry> entries = new ArrayList<CacheEntry>();

                CacheEntry entry = null;

                for (int i = 0; i < size; i++) {
                    JSONObject json = JsonUtils.getJSONObject(array, i, null);

                    // Elements that are not objects, lack a name or value, or yield an invalid
                    // CacheEntry are skipped silently; if every element is skipped, an empty list
                    // still reaches the store and its result alone decides the answer.
                    if (json == null) {
                        continue;
                    }

                    name = JsonUtils.getString(json, "a", null);
                    if (name == null) {
                        continue;
                    }

                    value = JsonUtils.getString(json, "b", null);
                    if (value == null) {
                        continue;
                    }

                    // the expiry is taken from the request itself and shared by every entry
                    expiry = JsonUtils.getLong(params, "c", 0) * 1000;
                    // A negative product, e.g. "c" of -5 giving -5000, is clamped to -1, while 30
                    // gives 30000 and a missing "c" gives 0.
                    if (expiry < 0) {
                        expiry = -1;
                    }

                    entry = new CacheEntry(name);
                    // Validity is checked right after construction, before the value and expiry
                    // are set on the entry.
                    if (!entry.isValid()) {
                        continue;
                    }

                    entry.setValue(value);
                    entry.setExpiry(expiry);

                    entries.add(entry);
                }

                EntryStore store = EntryStore.getInstance(context);
                if (store.putEntries(entries)) {
                    response = createJson(0);
                } else {
                    response = createJson(3);
                }

            } while (false);
        } catch (Throwable e) {
        }
        return response;
    }

    public PutCacheBatchHandler() {
    }
}
