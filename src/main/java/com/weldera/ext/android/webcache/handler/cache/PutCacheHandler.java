/*
 * Stores one cache entry. The name "a" and value "b" are required and answer 2 when absent, and
 * "c" is scaled by 1000 into the expiry. The context's EntryStore writes the entry, and its
 * boolean result gives 0 or 3; a missing item or context also gives 3.
 */
package com.weldera.ext.android.webcache.handler.cache;

import android.content.Context;

import com.weldera.ext.android.util.json.JsonUtils;
import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.entry.EntryStore;
import com.weldera.ext.android.webcache.handler.ParamHandler;

import org.json.JSONObject;

public final class PutCacheHandler extends ParamHandler {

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

                String value = JsonUtils.getString(params, "b", null);
                if (value == null) {
                    response = createJson(2);
                    break;
                }

                // For example "c" of 60 becomes 60000 and a missing "c" becomes 0; any negative
                // product, such as -2000 from -2, is clamped to -1, so -1 is the only negative
                // expiry passed on.
                long expiry = JsonUtils.getLong(params, "c", 0) * 1000;
                if (expiry < 0) {
                    expiry = -1;
                }

                EntryStore store = EntryStore.getInstance(context);
                if (store.putEntry(name, value, expiry)) {
                    response = createJson(0);
                } else {
                    response = createJson(3);
                }

            } while (false);
        } catch (Throwable e) {
        }
        return response;
    }

    public PutCacheHandler() {
    }
}
