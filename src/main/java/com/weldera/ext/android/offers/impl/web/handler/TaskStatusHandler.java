/*
 * Reports a task's outcome to the page by mapping the item's first result to a code: Success to 0,
 * Exception to 3 and anything else to 4. A failure while reading the result leaves the response
 * null.
 */
package com.weldera.ext.android.offers.impl.web.handler;

import com.weldera.ext.android.util.json.JsonUtils;
import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.ResultCode;
import com.weldera.ext.android.webcache.handler.ParamHandler;

import org.json.JSONObject;

public final class TaskStatusHandler extends ParamHandler {

    private static final String PARAM_TASK_ID = "";

    @Override
    protected JSONObject buildResponse(PendingItem item, BaseHandler handler, JSONObject wrapper) {
        JSONObject response = null;
        try {
            try {
                JsonUtils.getInt(wrapper, PARAM_TASK_ID, -999);
            } catch (Throwable ignored) {
            }
            try {

                // Only result index 0 is checked.
                ResultCode resultCode = item.getResult(0);

                // Switching on a null enum throws, and the catch then leaves the response null.
                switch (resultCode) {
                    case Success:
                        response = createJson(0);
                        break;
                    case Exception:
                        response = createJson(3);
                        break;
                    default:
                        response = createJson(4);
                        break;
                }

            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }

        return response;
    }
}
