package com.weldera.ext.android.webcache.handler;

import com.weldera.ext.android.webcache.PendingItem;

import org.json.JSONObject;

/** A handler that needs no parameters from the page. */
public abstract class JsonHandler extends ResponseHandler {

    @Override
    public JSONObject handle(PendingItem item, BaseHandler handler, String params) {
        return buildResponse(item, handler);
    }

    protected abstract JSONObject buildResponse(PendingItem item, BaseHandler handler);
}
