/*
 * Maps the pending item's status result to a reply status. Success gives 0, UnSupport gives 4, and
 * anything else or a missing item gives 3.
 */
package com.weldera.ext.android.a.h.b.handler;

import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.handler.JsonHandler;

import org.json.JSONObject;

public final class StatusMapAction extends JsonHandler {
	@Override
	protected JSONObject buildResponse(PendingItem pendingItem, BaseHandler handler) {
		//根据对应的动作执行后的状态，回发不同的状态码
		int statusCode = 3;
		// Nothing here is wrapped in a try, so an exception from getStatusResult or createJson
		// reaches the caller.
		if (pendingItem != null)
			switch (pendingItem.getStatusResult()) {
				case UnSupport:
					statusCode = 4;
					break;
				case Success:
					statusCode = 0;
					break;
				default:
					break;
			}

		return createJson(statusCode);
	}
}
