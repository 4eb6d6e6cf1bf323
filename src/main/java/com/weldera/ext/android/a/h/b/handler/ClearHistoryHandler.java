/*
 * Answers a request to clear the current browser history by calling the handler and mapping its
 * result to a status code: 0 for Success, 4 for UnSupport, and 3 for any other result or when the
 * pending item is missing.
 */
package com.weldera.ext.android.a.h.b.handler;

import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.ResultCode;
import com.weldera.ext.android.webcache.handler.JsonHandler;

import org.json.JSONObject;

public final class ClearHistoryHandler extends JsonHandler {

    @Override
    protected JSONObject buildResponse(PendingItem pendingItem, BaseHandler handler) {
        JSONObject response = null;
        try {
            do {
                if (pendingItem == null) {
                    response = createJson(3);
                    break;
                }

                int code = 3;
                // The pending item is only checked for null; the clearing itself goes through the
                // handler, and any exception here leaves the response null.
                ResultCode result = handler.js_SDK_Handler_ClearCurrentBrowserHistory();
                switch (result) {
                    case Success:
                        code = 0;
                        break;
                    case UnSupport:
                        code = 4;
                        break;
                }

                response = createJson(code);

            } while (false);
        } catch (Throwable e) {
        }
        return response;
    }

    public ClearHistoryHandler() {
    }
}
