/*
 * Opens the package named under "a" in one of three modes read from "b" (default 1). Mode 0
 * launches it directly, mode 1 calls PackageUtils.openWithDefault, and mode 2 calls
 * openWithChooser with a title from "c". The optional "d" carries launch flags, and the optional
 * "e" object fills an ExtraInfo. On success the item reports statistics code 4 with that ExtraInfo
 * when it has data, and each outcome replies status 0 with "d"."a" as 1 or 0.
 */
package com.weldera.ext.android.a.h.b.action;

import android.content.Context;

import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.ExtraInfo;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.handler.ParamHandler;
import com.weldera.ext.android.util.json.JsonUtils;
import com.weldera.ext.android.util.system.PackageUtils;

import org.json.JSONObject;

public final class OpenByModeAction extends ParamHandler {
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

			String packageName = JsonUtils.optString(json, "a", null);

			if (packageName == null)
				return createJson(2);

			//打开方式：0-直接、1-使用安卓手机默认程序打开、2-提供选择
			int openMode = JsonUtils.optInt(json, "b", 1);
			// Any other mode, such as 3 or -1, is rejected with status 2 before anything is
			// opened.
			if (openMode != 0 && openMode != 1 && openMode != 2)
				return createJson(2);

			//格式：flags（默认：0）
			int flag = JsonUtils.optInt(json, "d", 0);

			ExtraInfo extraInfo = new ExtraInfo();
			// A missing "e" or a parse failure leaves the ExtraInfo fields unset, and the open
			// still goes ahead.
			try {
				JSONObject extraInfoJson = JsonUtils.optJSONObject(json, "e", null);
				if (extraInfoJson != null) {
					String from = JsonUtils.optString(extraInfoJson, "a", null);
					String type = JsonUtils.optString(extraInfoJson, "b", null);
					String flowType = JsonUtils.optString(extraInfoJson, "c", null);
					String hash = JsonUtils.optString(extraInfoJson, "d", null);

					extraInfo.setFrom(from);
					extraInfo.setType(type);
					extraInfo.setFlowType(flowType);
					extraInfo.setHash(hash);
				}
			} catch (Throwable ignored) {
			}

			//直接打开
			if (openMode == 0) {
				try {
					// With no "d" key, or a JSON null there, the plain launchApp is used;
					// otherwise control falls through to launchAppWithFlags.
					if (json.isNull("d")) {
						if (PackageUtils.launchApp(context, packageName)) {
							try {
								// Reporting sits in its own try, so a statistics failure cannot
								// turn a successful launch into a null reply.
								if (extraInfo.hasData())
									pendingItem.reportStatistics(4, extraInfo);
							} catch (Throwable ignored) {
							}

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
					}
				} catch (Throwable ignored) {
				}

				// Also reached when the plain-launch branch above threw, because its catch falls
				// through to here. In that case launchAppWithFlags is tried with flag.
				if (PackageUtils.launchAppWithFlags(context, packageName, flag)) {
					try {
						if (extraInfo.hasData())
							pendingItem.reportStatistics(4, extraInfo);
					} catch (Throwable ignored) {
					}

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
			}
			//使用安卓手机默认程序打开
			else if (openMode == 1) {
				if (PackageUtils.openWithDefault(context, packageName, flag)) {
					try {
						if (extraInfo.hasData())
							pendingItem.reportStatistics(4, extraInfo);
					} catch (Throwable ignored) {
					}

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
			}
			//提供选择
			else if (openMode == 2) {
				//格式：chooserTitle（默认：选择打开方式）
				String chooserTitle = JsonUtils.optString(json, "c", "选择打开方式");

				// chooserTitle falls back to a built-in default title when "c" is missing.
				if (PackageUtils.openWithChooser(context, packageName, flag, chooserTitle)) {
					try {
						if (extraInfo.hasData())
							pendingItem.reportStatistics(4, extraInfo);
					} catch (Throwable ignored) {
					}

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
			}
		} catch (Throwable ignored) {
		}
		// Reached only when an exception escapes the outer try, because the mode check leaves no
		// other way to get here.
		return object;
	}

}
