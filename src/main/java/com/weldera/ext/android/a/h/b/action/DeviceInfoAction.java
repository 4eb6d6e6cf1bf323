/*
 * Builds a reply describing the host app. Under "d"."a" it puts the package name, version code,
 * version name and, when the app info loads, the app label. Under "d"."b" it puts the aid and
 * channel values from AppMeta. It reads no request parameters, so it overrides the JsonHandler
 * form of buildResponse that takes no JSON argument.
 */
package com.weldera.ext.android.a.h.b.action;

import android.content.Context;

import com.weldera.ext.android.base.app.AppMeta;
import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.handler.JsonHandler;
import com.weldera.ext.android.util.system.AppInfo;
import com.weldera.ext.android.util.system.AppInfoLoader;

import org.json.JSONObject;

public class DeviceInfoAction extends JsonHandler {
	@Override
	protected JSONObject buildResponse(PendingItem pendingItem, BaseHandler handler) {
		JSONObject object = null;
		try {
			//没有上下文
			if (pendingItem == null)
				return createJson(3);

			//获取上下文
			Context context = pendingItem.getContext();
			if (context == null)
				return createJson(3);

			object = createJson(0);
			JSONObject data = new JSONObject();
			JSONObject dataA = new JSONObject();
			{

				dataA.put("pn", context.getPackageName());
				dataA.put("vc", AppMeta.getVersionCode(context));
				dataA.put("vn", AppMeta.getVersionName(context));

				// The label lookup has its own catch, so a failure only drops "an" and the rest of
				// the reply is still returned.
				try {
					AppInfo appInfo = AppInfoLoader.load(context, context.getPackageName());
					if (appInfo != null)
						dataA.put("an", appInfo.getName());
				} catch (Throwable ignored) {
				}
			}
			data.put("a", dataA);
			JSONObject dataB = new JSONObject();
			{
				dataB.put("aid", AppMeta.getAid(context));
				dataB.put("chn", AppMeta.getChannel(context));
			}
			data.put("b", dataB);
			object.put("d", data);
			return object;
		} catch (Throwable ignored) {
		}


		// Unlike the check actions, any exception here yields null, even when the status object
		// had already been built.
		return null;
	}
}
