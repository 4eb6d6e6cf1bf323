/*
 * The state behind one WebView page, handed to every handler. It holds the context, the bridge,
 * the config's scope and tag, and the current url and title, which WebView callbacks keep up to
 * date. execute stores records through EntryStore and remembers the outcome. report, showDialog
 * and their result go into a second slot, and getResult reads either slot back.
 */
package com.weldera.ext.android.webcache;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldera.ext.android.common.log.Logger;
import com.weldera.ext.android.core.webcache.DialogInfo;
import com.weldera.ext.android.core.webcache.PageConfig;
import com.weldera.ext.android.core.webcache.ReportEventInfo;
import com.weldera.ext.android.core.webcache.ReportItem;
import com.weldera.ext.android.util.system.ScreenInfo;
import com.weldera.ext.android.webcache.entry.CacheEntry;
import com.weldera.ext.android.webcache.entry.EntryStore;
import com.weldera.ext.android.webcache.handler.BaseHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One shown page: what the handlers act on and the results of its last actions. */
public class PendingItem {

    private final Context context;
    private final BaseHandler bridge;
    private final int scope;
    private final int tag;
    /**
     * Updated on the UI thread by onPageStarted and read from bridge calls on another thread,
     * which is why it is volatile.
     */
    private volatile String url;
    private volatile String title;
    /**
     * Both results start as UnSupport until the matching action has run once.
     */
    private volatile ResultCode executeResult = ResultCode.UnSupport;
    private volatile ResultCode statusResult = ResultCode.UnSupport;

    public PendingItem(Context context, BaseHandler bridge, WebView webView, PageConfig config) {
        this.context = context;
        this.bridge = bridge;
        this.scope = config.getScope();
        this.tag = config.getTag();
        this.url = config.getUrl();
        // These calls replace any WebViewClient or WebChromeClient set on the WebView earlier.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                url = pageUrl;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title = pageTitle;
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        // Null when the page runs under a non-Activity context. showDialog and the bridge's
        // UI-thread helper then fail.
        return context instanceof Activity ? (Activity) context : null;
    }

    public BaseHandler getBridge() {
        return bridge;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getScope() {
        return scope;
    }

    public int getTag() {
        return tag;
    }

    public ResultCode execute(Record record) {
        // The result is kept in executeResult as well as returned, so getResult(0) can later read
        // it.
        return executeResult = store(Collections.singletonList(record), null);
    }

    public ResultCode execute(HistoryBatch batch) {
        return executeResult = store(batch.getRecords(), batch.getLabel());
    }

    /** Stores each record under its url; a record without url fails the whole lot. */
    private ResultCode store(List<? extends Record> records, String label) {
        try {
            List<CacheEntry> entries = new ArrayList<CacheEntry>();
            // Entries are all built before anything is written. A missing or empty url returns
            // Exception at once and no record of the lot is stored.
            for (Record record : records) {
                CacheEntry entry = new CacheEntry(record.getUrl());
                if (!entry.isValid()) {
                    return ResultCode.Exception;
                }
                JSONObject json = record.toJson();
                if (label != null) {
                    // The label is added to each record's JSON, so every entry of a batch carries
                    // it.
                    json.put("label", label);
                }
                entry.setValue(json.toString());
                // A negative expiry makes EntryStore save "e" as 0, so the record never expires.
                entry.setExpiry(-1);
                entries.add(entry);
            }
            // EntryStore writes all entries with one editor and a single commit. A url already
            // stored is overwritten, and within one batch the last record for a url wins.
            return EntryStore.getInstance(context).putEntries(entries) ? ResultCode.Success : ResultCode.Exception;
        } catch (Throwable e) {
            return ResultCode.Exception;
        }
    }

    /** The events go to the log: the ad network that receives them is not part of this project. */
    public ResultCode report(ReportItem item) {
        for (ReportEventInfo event : item.getEvents()) {
            Logger.info("report " + event);
        }
        // This always reports Success, whatever the events hold.
        return statusResult = ResultCode.Success;
    }

    public void reportStatistics(int kind, ExtraInfo info) {
        Logger.info("statistics " + kind + " " + info);
    }

    public ResultCode showDialog(final DialogInfo info) {
        final Activity activity = getActivity();
        if (activity == null) {
            return statusResult = ResultCode.Exception;
        }
        // The dialog is built later on the UI thread, so Success is returned before it appears and
        // does not mean it was shown.
        activity.runOnUiThread(() -> {
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(info.getTitle()).setMessage(info.getText()).create();
            dialog.setCanceledOnTouchOutside(info.isOutsideCancelable());
            dialog.show();
            ScreenInfo screen = ScreenInfo.get(activity);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // A ratio of 0 or less keeps the default size. A ratio of 0.8 on a 1080 px wide screen
            // gives 864 px.
            if (info.getWidthRatio() > 0) {
                params.width = (int) (screen.getWidth() * info.getWidthRatio());
            }
            if (info.getHeightRatio() > 0) {
                params.height = (int) (screen.getHeight() * info.getHeightRatio());
            }
            // a non-zero where mode places the dialog's top left corner at (whereX, whereY)
            if (info.getWhereMode() != 0) {
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.x = info.getWhereX();
                params.y = info.getWhereY();
            }
            // The attributes are set after show(), so they replace the ones the window had when it
            // appeared.
            dialog.getWindow().setAttributes(params);
        });
        return statusResult = ResultCode.Success;
    }

    /** 0: the last execute's result, 1: the last report's or dialog's. */
    public ResultCode getResult(int which) {
        // Any other value, such as 2, gives UnSupport.
        return which == 0 ? executeResult : which == 1 ? statusResult : ResultCode.UnSupport;
    }

    public ResultCode getExecuteResult() {
        return executeResult;
    }

    public ResultCode getStatusResult() {
        return statusResult;
    }
}
