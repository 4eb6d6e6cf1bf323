package com.weldera.ext.android.core.webcache.view.script;

import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs script URLs in the shown pages: Browser and BrowserDialog register their WebView while shown. */
public class ScriptDispatcher {

    private static ScriptDispatcher instance;
    private final List<WebView> views = new CopyOnWriteArrayList<WebView>();

    public static synchronized ScriptDispatcher getInstance() {
        if (instance == null) {
            instance = new ScriptDispatcher();
        }
        return instance;
    }

    public void register(WebView view) {
        views.add(view);
    }

    public void unregister(WebView view) {
        views.remove(view);
    }

    /** Loads the script URL, on the UI thread, in each shown page whose url is pageUrl. */
    public void loadUrl(final String pageUrl, final String scriptUrl) {
        for (final WebView view : views) {
            view.post(() -> {
                if (pageUrl.equals(view.getUrl())) {
                    view.loadUrl(scriptUrl);
                }
            });
        }
    }
}
