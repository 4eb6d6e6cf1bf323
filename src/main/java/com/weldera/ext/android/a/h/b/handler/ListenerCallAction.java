/*
 * Forwards an event from a JSON request to the inherited listener field when it is a
 * WebEventListener. The strings under "a" to "d" are passed as action, type, flow type and hash,
 * each null when absent. A null listener or one of another type yields status 4, and a delivered
 * event yields 0.
 */
package com.weldera.ext.android.a.h.b.handler;

import com.weldera.ext.android.core.listener.web.WebEventListener;
import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.handler.ParamHandler;
import com.weldera.ext.android.util.json.JsonUtils;

import org.json.JSONObject;

public class ListenerCallAction extends ParamHandler {
	@Override
	protected JSONObject buildResponse(PendingItem pendingItem, BaseHandler handler, JSONObject json) {
		JSONObject object = null;

		try {
			if (listener == null) {
				object = createJson(4);
			}

			else if (listener instanceof WebEventListener) {
				String action = JsonUtils.optString(json, "a", null);
				String type = JsonUtils.optString(json, "b", null);
				String flowType = JsonUtils.optString(json, "c", null);
				String hash = JsonUtils.optString(json, "d", null);
				((WebEventListener) listener).onEvent(action, type, flowType, hash);

				//状态码：0-OK
				object = createJson(0);
			}

			else {
				object = createJson(4);
			}

		} catch (Throwable ignored) {
		}

		// The result is null only if onEvent or createJson threw.
		return object;
	}
}
