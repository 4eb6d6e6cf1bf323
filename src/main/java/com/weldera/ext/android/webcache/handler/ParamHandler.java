/*
 * Parses the page's parameter string as a JSON object and passes it to the subclass's
 * buildResponse; if parsing throws anything, the answer is status 2 and the subclass is never
 * called.
 */
package com.weldera.ext.android.webcache.handler;

import com.weldera.ext.android.webcache.PendingItem;

import org.json.JSONObject;

/** A handler whose page call carries a JSON object of parameters. */
public abstract class ParamHandler extends ResponseHandler {

    @Override
    public JSONObject handle(PendingItem item, BaseHandler handler, String params) {
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (Throwable e) {
            return createJson(2);
        }
        return buildResponse(item, handler, json);
    }

    protected abstract JSONObject buildResponse(PendingItem item, BaseHandler handler, JSONObject json);
}
