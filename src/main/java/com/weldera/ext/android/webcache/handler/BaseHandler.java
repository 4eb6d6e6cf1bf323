/*
 * Each call from the page looks up a group and item number and builds a new handler for it. The
 * handler gets this bridge's owner and the Manager's web event listener, runs against the shared
 * PendingItem, and its JSON goes back as text. An unknown pair answers {"c":4}, and a thrown error
 * or a null response answers null. The two helper methods post work to the Activity's UI thread,
 * because bridge calls do not arrive on it.
 */
package com.weldera.ext.android.webcache.handler;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.weldera.ext.android.Manager;
import com.weldera.ext.android.a.h.b.action.CheckInstalledAction;
import com.weldera.ext.android.a.h.b.action.CheckInstalledSimpleAction;
import com.weldera.ext.android.a.h.b.action.CheckInstalledVersionAction;
import com.weldera.ext.android.a.h.b.action.CheckRunningAction;
import com.weldera.ext.android.a.h.b.action.DeviceInfoAction;
import com.weldera.ext.android.a.h.b.action.OpenByModeAction;
import com.weldera.ext.android.a.h.b.handler.BatchAddHandler;
import com.weldera.ext.android.a.h.b.handler.ClearHistoryHandler;
import com.weldera.ext.android.a.h.b.handler.CreateShortcutHandler;
import com.weldera.ext.android.a.h.b.handler.ExecuteStatusAction;
import com.weldera.ext.android.a.h.b.handler.ListenerCallAction;
import com.weldera.ext.android.a.h.b.handler.ReportEventAction;
import com.weldera.ext.android.a.h.b.handler.SaveRecordHandler;
import com.weldera.ext.android.a.h.b.handler.ShowDialogAction;
import com.weldera.ext.android.a.h.b.handler.StatusMapAction;
import com.weldera.ext.android.core.webcache.HandlerFactory;
import com.weldera.ext.android.core.webcache.PageConfig;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.ResultCode;
import com.weldera.ext.android.webcache.handler.cache.GetCacheHandler;
import com.weldera.ext.android.webcache.handler.cache.PutCacheBatchHandler;
import com.weldera.ext.android.webcache.handler.cache.PutCacheHandler;
import com.weldera.ext.android.webcache.handler.cache.RemoveCacheHandler;

import org.json.JSONObject;

/**
 * The page's JavaScript bridge: the page calls js_SDK_Handler_Call(group, item, params) and gets
 * the handler's JSON answer as text. Groups that the page's own HandlerFactory supports go to it,
 * the others to the built-in handlers.
 */
public class BaseHandler {

    /** The name under which the page finds the bridge. */
    public static final String NAME = "SDKHandler";

    /**
     * Kept so that the history can be cleared on the UI thread.
     */
    private final WebView webView;
    private final PendingItem item;
    private final HandlerFactory factory;
    private final Object owner;

    public BaseHandler(Context context, WebView webView, PageConfig config, Object owner) {
        this.webView = webView;
        this.owner = owner;
        // This may be null, and then every group goes to the built-in switch.
        this.factory = config.getHandlerFactory();
        // The PendingItem is built before the interface is added, so it already exists when the
        // page makes its first call.
        this.item = new PendingItem(context, this, webView, config);
        webView.getSettings().setJavaScriptEnabled(true);
        // Objects added through addJavascriptInterface are visible to the page after its next
        // load, and only their @JavascriptInterface methods can be called.
        webView.addJavascriptInterface(this, NAME);
    }

    @JavascriptInterface
    public String js_SDK_Handler_Call(int groupID, int itemID, String params) {
        try {
            // A group the factory supports never reaches the built-in switch, even when an item
            // number there would match.
            ResponseHandler handler = factory != null && factory.supportsGroup(groupID)
                    ? factory.createHandler(groupID, itemID) : createHandler(groupID, itemID);
            if (handler == null) {
                return "{\"c\":4}";
            }
            // A fresh handler is made per call, so setting owner and listener here does not leak
            // between calls.
            handler.owner = owner;
            handler.listener = Manager.getInstance(item.getContext()).getWebEventListener();
            JSONObject response = handler.handle(item, this, params);
            // The caller gets a JSON string, or null when the handler returned none.
            return response == null ? null : response.toString();
        } catch (Throwable e) {
            // Every Throwable, including one from the factory, becomes a null answer rather than
            // reaching the page.
            return null;
        }
    }

    private static ResponseHandler createHandler(int groupID, int itemID) {
        // Groups 100, 101, 103 and 104 are known here; any other group, such as 102, gives null.
        switch (groupID) {
            case 100: // cache
                switch (itemID) {
                    case 0: return new GetCacheHandler();
                    case 1: return new PutCacheHandler();
                    case 2: return new PutCacheBatchHandler();
                    case 3: return new RemoveCacheHandler();
                }
                // An unknown item number in a known group falls out of the inner switch to the
                // final null, for example group 100 item 4.
                break;
            case 101: // records
                switch (itemID) {
                    case 0: return new SaveRecordHandler();
                    case 1: return new BatchAddHandler();
                    case 2: return new ClearHistoryHandler();
                    case 3: return new CreateShortcutHandler();
                }
                break;
            case 103: // device
                switch (itemID) {
                    case 0: return new CheckInstalledAction();
                    case 1: return new CheckInstalledSimpleAction();
                    case 2: return new CheckInstalledVersionAction();
                    case 3: return new CheckRunningAction();
                    case 4: return new OpenByModeAction();
                    case 5: return new DeviceInfoAction();
                }
                break;
            case 104: // page events
                switch (itemID) {
                    case 0: return new ReportEventAction();
                    case 1: return new ShowDialogAction();
                    case 2: return new ListenerCallAction();
                    case 3: return new ExecuteStatusAction();
                    case 4: return new StatusMapAction();
                }
                break;
        }
        return null;
    }

    public ResultCode js_SDK_Handler_ClearCurrentBrowserHistory() {
        // Success only means the task was posted; the history is cleared later on the UI thread.
        return js_SDK_Handler_RunOnUIThread(webView::clearHistory) ? ResultCode.Success : ResultCode.Exception;
    }

    public boolean js_SDK_Handler_RunOnUIThread(Runnable task) {
        Activity activity = item.getActivity();
        // Without an Activity there is no UI thread to post to, so the task is dropped and the
        // result is false.
        if (activity == null) {
            return false;
        }
        activity.runOnUiThread(task);
        return true;
    }
}
