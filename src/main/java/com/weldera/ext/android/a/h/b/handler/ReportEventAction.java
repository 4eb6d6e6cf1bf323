/*
 * Turns a JSON report request into a ReportEventInfo and sends it through the pending item's
 * report call. The type under "a" is required; "b" may hold an app key, package name, title and
 * text, "c" the trigger, "d"."a" a count, "e" a message and "f" an app name. The app key and
 * package name are first stored in their registries, keyed by the report type. The result code
 * then maps to status 0, 4 or 3.
 */
package com.weldera.ext.android.a.h.b.handler;

import com.weldera.ext.android.core.webcache.AppKeyRegistry;
import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.core.webcache.PackageNameRegistry;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.core.webcache.ReportEventInfo;
import com.weldera.ext.android.core.webcache.ReportItem;
import com.weldera.ext.android.webcache.ResultCode;
import com.weldera.ext.android.webcache.handler.ParamHandler;
import com.weldera.ext.android.util.json.JsonUtils;

import org.json.JSONObject;

public final class ReportEventAction extends ParamHandler {
	@Override
	protected JSONObject buildResponse(PendingItem pendingItem, BaseHandler handler, JSONObject json) {
		JSONObject object = null;

		try {
			//没有上下文
			if (pendingItem == null)
				return createJson(3);

			//上报类型
			String reportType = JsonUtils.optString(json, "a", null);
			// A missing type answers status 2, while a missing item answers 3.
			if (reportType == null)
				return createJson(2);

			//需要的参数
			JSONObject param = JsonUtils.optJSONObject(json, "b", null);

			////需要的参数.格式:appKey（默认：空）
			String appKey = JsonUtils.optString(param, "a", null);
			////需要的参数.格式:packageName（默认：空）
			String packageName = JsonUtils.optString(param, "b", null);
			////需要的参数.格式:title（默认：空）
			String title = JsonUtils.optString(param, "c", null);
			////需要的参数.格式:text（默认：空）
			String text = JsonUtils.optString(param, "d", null);

			//触发时机
			int when = JsonUtils.optInt(json, "c", 0);

			//需要的参数
			JSONObject paramEx = JsonUtils.optJSONObject(json, "d", null);
			////需要的参数.格式:count（默认：0）
			int count = 0;
			// Only this field is read from "d", so a missing "d" leaves count at 0.
			if (paramEx != null)
				count = JsonUtils.optInt(paramEx, "a", 0);

			//格式:msg
			String msg = JsonUtils.optString(json, "e", "");

			//格式:appName（默认：空）
			String appName = JsonUtils.optString(json, "f", null);

			// The registry writes come before the report and have their own catch, so a failed put
			// does not stop the event from being sent.
			try {
				if (appKey != null)
					AppKeyRegistry.getInstance().put(reportType, appKey);
				if (packageName != null)
					PackageNameRegistry.getInstance().put(reportType, packageName);
			} catch (Throwable ignored) {
			}

			ReportItem reportItem = new ReportItem();

			// The event carries the pending item's scope and tag.
			ReportEventInfo reportEventInfo = new ReportEventInfo(pendingItem.getScope(), pendingItem.getTag());
			reportEventInfo.setMsg(msg);
			reportEventInfo.setTitle(title);
			reportEventInfo.setText(text);
			reportEventInfo.setType(reportType);
			reportEventInfo.setWhen(when);
			reportEventInfo.setAppName(appName);
			reportEventInfo.setCount(count);
			reportItem.addEvent(reportEventInfo);

			ResultCode resultCode = pendingItem.report(reportItem);
			//根据对应的动作执行后的状态，回发不同的状态码
			int statusCode;
			switch (resultCode) {
				case UnSupport:
					statusCode = 4;
					break;
				case Success:
					statusCode = 0;
					break;
				default:
					statusCode = 3;
					break;
			}
			// Status 3 covers every result other than Success and UnSupport.
			return createJson(statusCode);

		} catch (Throwable ignored) {
		}

		// Reached only after an exception, in which case the result is null.
		return object;
	}
}
