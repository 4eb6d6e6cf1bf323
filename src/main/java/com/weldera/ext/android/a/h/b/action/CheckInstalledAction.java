/*
 * Answers a JSON request asking whether a package is installed. It needs the pending item's
 * context and a package name under key "a", and passes an optional flag under "b" to
 * PackageUtils.isInstalled. The reply is status 0 with a "d" object whose "a" is 1 for installed
 * or 0 otherwise.
 */
package com.weldera.ext.android.a.h.b.action;

import android.content.Context;

import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.handler.ParamHandler;
import com.weldera.ext.android.util.json.JsonUtils;
import com.weldera.ext.android.util.system.PackageUtils;

import org.json.JSONObject;

public final class CheckInstalledAction extends ParamHandler {
	@Override
	protected JSONObject buildResponse(PendingItem pendingItem, BaseHandler handler, JSONObject json) {
		JSONObject object = null;

		try {
			//没有上下文
			if (pendingItem == null)
				return createJson(3);

			//获取上下文
			Context context = pendingItem.getContext();
			if (context == null)
				return createJson(3);

			// A missing "a" yields status 2. Status 3 is used only for a missing item or context.
			String packageName = JsonUtils.optString(json, "a", null);

			if (packageName == null)
				return createJson(2);

			// When "b" is absent, skipCache is 0.
			int skipCache = JsonUtils.optInt(json, "b", 0);
			if (PackageUtils.isInstalled(context, packageName, skipCache)) {
				object = createJson(0);
				JSONObject data = new JSONObject();
				data.put("a", 1);
				object.put("d", data);
				return object;
			} else {
				object = createJson(0);
				JSONObject data = new JSONObject();
				data.put("a", 0);
				object.put("d", data);
				return object;
			}

		} catch (Throwable ignored) {
		}


		// Reached only when something in the try throws, since every path there returns. The
		// result is null unless createJson(0) had already run before the failure.
		return object;
	}
}
