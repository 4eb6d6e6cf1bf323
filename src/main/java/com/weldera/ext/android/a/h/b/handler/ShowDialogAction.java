/*
 * Asks the pending item's activity to show a dialog described by a JSON request. The type under
 * "a" is required; "b" supplies app key, package name, title and text, "c" the trigger, and "d"
 * the layout (alignment, position, position mode, a cancel rule and size ratios). Screen size and
 * density supply a default position. Everything goes into a DialogInfo, and the result code from
 * showDialog becomes status 0, 4 or 3.
 */
package com.weldera.ext.android.a.h.b.handler;

import android.app.Activity;

import com.weldera.ext.android.core.webcache.AppKeyRegistry;
import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.core.webcache.DialogInfo;
import com.weldera.ext.android.core.webcache.PackageNameRegistry;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.ResultCode;
import com.weldera.ext.android.webcache.handler.ParamHandler;
import com.weldera.ext.android.util.json.JsonUtils;
import com.weldera.ext.android.util.system.ScreenInfo;

import org.json.JSONObject;

public final class ShowDialogAction extends ParamHandler {
	@Override
	protected JSONObject buildResponse(PendingItem pendingItem, BaseHandler handler, JSONObject json) {
		JSONObject object = null;
		try {
			//没有上下文
			if (pendingItem == null)
				return createJson(3);

			//获取上下文
			Activity activity = pendingItem.getActivity();
			// An Activity, not just a Context, is required here; without one the reply is status
			// 3.
			if (activity == null)
				return createJson(3);

			//屏幕宽度
			int screenWidth = ScreenInfo.get(activity).getWidth();
			//屏幕高度
			int screenHeight = ScreenInfo.get(activity).getHeight();
			//屏幕密度
			float density = ScreenInfo.get(activity).getDensity();

			//对话框类型
			String type = JsonUtils.optString(json, "a", null);
			// A missing type answers status 3, whereas the report action uses 2 for the same case.
			if (type == null)
				return createJson(3);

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

			String id = JsonUtils.optString(json, "e", null);

			// As in the report action, the app key and package name are stored under the dialog
			// type before anything is shown, and a failed put is ignored.
			try {
				if (appKey != null)
					AppKeyRegistry.getInstance().put(type, appKey);
				if (packageName != null)
					PackageNameRegistry.getInstance().put(type, packageName);
			} catch (Throwable ignored) {
			}

			//触发时机
			int when = JsonUtils.optInt(json, "c", 0);

			//对话框参数
			JSONObject layoutParam = JsonUtils.optJSONObject(json, "d", null);

			//格式:align（默认：-9999）
			int alignmentA = JsonUtils.optInt(layoutParam, "a", -9999);
			//格式:align（默认：-9999）
			int alignmentB = JsonUtils.optInt(layoutParam, "b", -9999);

			//格式:where（默认按屏幕宽度与align计算）
			//whereX窗口位置x
			int whereX = JsonUtils.optInt(layoutParam, "c", alignmentA > 0 ? (int) (screenWidth - alignmentA - 20 * density) : (int) (screenWidth - 40 * density));
			//格式:where（默认按屏幕高度与align计算）
			//whereY窗口位置y
			int whereY = JsonUtils.optInt(layoutParam, "d", alignmentB > 0 ? (int) (screenHeight - alignmentB - 20 * density) : (int) (screenHeight - 40 * density));

			//格式:where（默认：0）
			int whereMode = JsonUtils.optInt(layoutParam, "e", 0);

			//格式:way（默认：1）
			int way = JsonUtils.optInt(layoutParam, "f", 1);
			// Only way 0 makes the dialog cancelable from outside; the default 1 and any other
			// value do not.
			boolean outsideCancelable = way == 0;

			//格式:widthRatio（默认：0）
			double widthRatio = JsonUtils.optDouble(layoutParam, "g", 0.0);

			//格式:heightRatio（默认：0）
			double heightRatio = JsonUtils.optDouble(layoutParam, "h", 0.0);

			// Without "c", whereX is screen width minus alignA minus 20 times density when alignA
			// is positive, otherwise width minus 40 times density. For 1080 px at density 3 with
			// alignA 100 that is 1080-100-60 = 920; with alignA at its -9999 default it is
			// 1080-120 = 960. whereY follows the same rule with height and alignB.
			DialogInfo dialogInfo = new DialogInfo(pendingItem.getScope(), pendingItem.getTag());
			dialogInfo.setTitle(title);
			dialogInfo.setText(text);
			dialogInfo.setType(type);
			dialogInfo.setWhen(when);
			dialogInfo.setAlignA(alignmentA);
			dialogInfo.setAlignB(alignmentB);
			dialogInfo.setWhereX(whereX);
			dialogInfo.setWhereY(whereY);
			dialogInfo.setWidthRatio(widthRatio);
			dialogInfo.setHeightRatio(heightRatio);
			dialogInfo.setWhereMode(whereMode);
			dialogInfo.setId(id);
			dialogInfo.setOutsideCancelable(outsideCancelable);

			ResultCode resultCode = pendingItem.showDialog(dialogInfo);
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
			// Any exception, including one from showDialog, answers status 3 instead of null.
			object = createJson(3);
		}

		return object;
	}
}
