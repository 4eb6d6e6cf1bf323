package com.weldera.ext.android.webcache.handler;

import com.weldera.ext.android.webcache.PendingItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer of the page's bridge. The bridge sets {@link #owner} (what shows the page) and
 * {@link #listener} (the app's WebEventListener) before it calls {@link #handle}.
 */
public abstract class ResponseHandler {

    protected Object owner;
    protected Object listener;

    /** The answer with its status code under "c": 0 ok, 2 bad parameter, 3 failed, 4 unsupported. */
    protected JSONObject createJson(int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("c", code);
        } catch (JSONException e) {
        }
        return json;
    }

    public abstract JSONObject handle(PendingItem item, BaseHandler handler, String params);
}
