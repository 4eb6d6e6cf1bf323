/*
 * Maps the pending item's execute result to a reply status. Success gives 0, UnSupport gives 4,
 * and any other result or a missing item gives 3.
 */
package com.weldera.ext.android.a.h.b.handler;

import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.handler.JsonHandler;

import org.json.JSONObject;

public final class ExecuteStatusAction extends JsonHandler {
	@Override
	protected JSONObject buildResponse(PendingItem pendingItem, BaseHandler handler) {
		JSONObject object = null;
		try {
			if (pendingItem == null) {
				object = createJson(3);
			} else {
				//根据对应的动作执行后的状态，回发不同的状态码
				int statusCode = 3;
				// statusCode starts at 3, so the default branch needs no assignment.
				switch (pendingItem.getExecuteResult()) {
					case UnSupport:
						statusCode = 4;
						break;
					case Success:
						statusCode = 0;
						break;
					default:
						break;
				}

				object = createJson(statusCode);
			}
		} catch (Throwable ignored) {
		}
		return object;
	}
}
