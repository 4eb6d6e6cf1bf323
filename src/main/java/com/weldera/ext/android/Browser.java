/*
 * Full-screen activity that reads a PageConfig from its intent and loads its URL into a new
 * WebView, using HeaderHelper's headers for that URL. BaseHandler receives the view, the config
 * and this activity as its AdDisplayController. Between onResume and onPause the view is
 * registered with ScriptDispatcher and canShowAdNow answers true. The view is destroyed in
 * onDestroy.
 */
package com.weldera.ext.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.weldera.ext.android.core.webcache.PageConfig;
import com.weldera.ext.android.core.webcache.view.script.ScriptDispatcher;
import com.weldera.ext.android.offers.display.AdDisplayController;
import com.weldera.ext.android.webcache.HeaderHelper;
import com.weldera.ext.android.webcache.handler.BaseHandler;

/** Shows the page of the PageConfig in its intent (see OfferPageLauncher) with the page's bridge. */
public class Browser extends Activity implements AdDisplayController {

    private WebView webView;
    /**
     * Volatile, so canShowAdNow sees the latest value whichever thread asks.
     */
    private volatile boolean showing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageConfig config = (PageConfig) getIntent().getSerializableExtra("");
        // Finishing before the WebView is made leaves webView null, which the null checks in
        // onResume and onDestroy rely on.
        if (config == null || config.getUrl() == null) {
            finish();
            return;
        }
        webView = new WebView(this);
        new BaseHandler(this, webView, config, this);
        setContentView(webView);
        webView.loadUrl(config.getUrl(), HeaderHelper.getInstance().getHeaders(config.getUrl()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check skips the case where onCreate finished early without a view.
        if (webView != null) {
            showing = true;
            ScriptDispatcher.getInstance().register(webView);
        }
    }

    @Override
    protected void onPause() {
        showing = false;
        ScriptDispatcher.getInstance().unregister(webView);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean canShowAdNow() {
        return showing;
    }
}
