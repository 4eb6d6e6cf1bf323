/*
 * Builds shortcut details from the request and, when the device is connected, hands a task that
 * creates the shortcut to the handler's UI-thread runner. The id "a" is required and answers 2
 * when absent. "c" falls back to a fixed default title, and the icon object "d" contributes a path
 * and, only when a path is present, a url. The reply is 0 when the runner accepts the task, and 3
 * on a missing item or context, no connection, or rejection.
 */
package com.weldera.ext.android.a.h.b.handler;

import android.content.Context;

import com.weldera.ext.android.util.json.JsonUtils;
import com.weldera.ext.android.util.net.NetworkUtils;
import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.handler.ParamHandler;
import com.weldera.ext.android.webcache.shortcut.model.ShortcutInfo;

import org.json.JSONObject;

public final class CreateShortcutHandler extends ParamHandler {

    @Override
    protected JSONObject buildResponse(PendingItem pendingItem, BaseHandler handler, JSONObject params) {
        JSONObject response = null;
        try {
            do {
                if (pendingItem == null) {
                    response = createJson(3);
                    break;
                }

                // The break statements inside this inner try still leave the do/while block; an
                // exception here is swallowed and the method returns whatever response was set,
                // null unless it was already assigned.
                try {
                    Context context = pendingItem.getContext();
                    if (context == null) {
                        response = createJson(3);
                        break;
                    }

                    String id = JsonUtils.getString(params, "a", null);
                    if (id == null) {
                        response = createJson(2);
                        break;
                    }

                    String url = JsonUtils.getString(params, "b", null);
                    String title = JsonUtils.getString(params, "c", "网页快捷方式");
                    String iconUrl = null;
                    String iconPath = null;
                    try {
                        JSONObject icons = JsonUtils.getJSONObject(params, "d", null);
                        if (icons != null) {
                            iconPath = JsonUtils.getString(icons, "a", null);
                            if (iconPath != null) {
                                // The icon url is read only when a path is present, so a url sent
                                // without a path is dropped.
                                iconUrl = JsonUtils.getString(icons, "b", null);
                            }
                        }
                    } catch (Throwable e) {
                    }
                    String source = JsonUtils.getString(params, "e", null);

                    String category = JsonUtils.getString(params, "f", null);

                    ShortcutInfo info = new ShortcutInfo();
                    info.setSource(source);
                    info.setIconPath(iconPath);
                    info.setIconUrl(iconUrl);
                    info.setUrl(url);
                    info.setTitle(title);
                    info.setId(id);
                    info.setCategory(category);

                    // without a network the shortcut is not created and the answer is failed
                    if (NetworkUtils.isConnected(context)) {
                        boolean executed = handler.js_SDK_Handler_RunOnUIThread(new CreateShortcutTask(context, info));
                        // 0 only reports that the runner accepted the task; the shortcut is
                        // created later in CreateShortcutTask.run, whose errors are swallowed
                        // there.
                        response = createJson(executed ? 0 : 3);
                    } else {
                        response = createJson(3);
                    }

                } catch (Throwable e) {
                }

            } while (false);
        } catch (Throwable e) {
        }
        return response;
    }

    public CreateShortcutHandler() {
    }
}
