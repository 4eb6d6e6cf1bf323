/*
 * Looks up a cached entry by the name in "a" and answers 0 with a "d" object whose "a" holds the
 * value and whose "b" tells whether the entry was found. A missing item or context gives 3, and a
 * missing name gives 2.
 */
package com.weldera.ext.android.webcache.handler.cache;

import android.content.Context;

import com.weldera.ext.android.util.json.JsonUtils;
import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.entry.CacheEntry;
import com.weldera.ext.android.webcache.entry.EntryStore;
import com.weldera.ext.android.webcache.handler.ParamHandler;

import org.json.JSONObject;

public final class GetCacheHandler extends ParamHandler {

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

                String name = JsonUtils.getString(params, "a", null);
                if (name == null) {
                    response = createJson(2);
                    break;
                }

                EntryStore store = EntryStore.getInstance(context);
                CacheEntry entry = store.getEntry(name);

                // Code 0 is returned even when nothing is stored; callers tell the cases apart by
                // "b", e.g. an unknown name gives {"a":"","b":1} while a stored one gives its
                // value with "b" set to 0.
                response = createJson(0);

                JSONObject data = new JSONObject();

                if (entry == null) {
                    data.put("a", "");
                    data.put("b", 1);
                } else {
                    data.put("a", entry.getValue());
                    data.put("b", 0);
                }

                response.put("d", data);

            } while (false);
        } catch (Throwable e) {
            // Clearing the response here means a failure while filling "d" returns null rather
            // than a half-built answer with code 0.
            response = null;
        }
        return response;
    }

    public GetCacheHandler() {
    }
}
