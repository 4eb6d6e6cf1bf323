/*
 * A dialog that hosts a WebView wired to a BaseHandler bridge, with the dialog itself as the
 * handlers' owner. The constructor sizes and places the window from the config's scales and
 * centre, then loads the url with any headers HeaderHelper holds for it. onStart and onStop set
 * the showing flag and register the WebView with the ScriptDispatcher or remove it. canShowAdNow
 * reports that flag.
 */
package com.weldera.ext.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.weldera.ext.android.core.webcache.DialogPageConfig;
import com.weldera.ext.android.core.webcache.view.script.ScriptDispatcher;
import com.weldera.ext.android.offers.display.AdDisplayController;
import com.weldera.ext.android.util.system.ScreenInfo;
import com.weldera.ext.android.webcache.HeaderHelper;
import com.weldera.ext.android.webcache.handler.BaseHandler;

/** Shows the page of a DialogPageConfig in a dialog, sized and placed by the config. */
public class BrowserDialog extends Dialog implements AdDisplayController {

    private final WebView webView;
    /**
     * The flag is volatile so that a check from another thread sees the latest onStart or onStop.
     */
    private volatile boolean showing;

    private BrowserDialog(Context context, DialogPageConfig config) {
        super(context);
        // A window feature must be requested before setContentView adds content, so this line has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(context);
        // BaseHandler turns on JavaScript, attaches itself to the WebView and replaces its
        // clients. Passing this dialog makes it the owner every handler receives.
        new BaseHandler(context, webView, config, this);
        setContentView(webView);

        ScreenInfo screen = ScreenInfo.get(context);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A scale of 0 or less keeps WRAP_CONTENT. A scale of 0.5 on a 1080 px wide screen gives
        // 540 px.
        params.width = config.getWidthScale() > 0 ? (int) (screen.getWidth() * config.getWidthScale()) : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = config.getHeightScale() > 0 ? (int) (screen.getHeight() * config.getHeightScale()) : WindowManager.LayoutParams.WRAP_CONTENT;
        // A centre is used only when both coordinates are non-negative; otherwise the default
        // gravity stays.
        if (config.getCenterX() >= 0 && config.getCenterY() >= 0) {
            params.gravity = Gravity.LEFT | Gravity.TOP;
            // The width is clamped to 0 so that WRAP_CONTENT (-2) does not shift the window.
            // Centre x 500 with width 540 gives x = 230; with WRAP_CONTENT, x = 500.
            params.x = config.getCenterX() - Math.max(params.width, 0) / 2;
            params.y = config.getCenterY() - Math.max(params.height, 0) / 2;
        }
        getWindow().setAttributes(params);

        // Headers are looked up by this exact url, so they are sent only if they were stored under
        // the same string.
        webView.loadUrl(config.getUrl(), HeaderHelper.getInstance().getHeaders(config.getUrl()));
    }

    /**
     * Creating the dialog loads the page at once; show() must still be called to display it.
     */
    public static BrowserDialog create(Context context, DialogPageConfig config) {
        return new BrowserDialog(context, config);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showing = true;
        ScriptDispatcher.getInstance().register(webView);
    }

    @Override
    protected void onStop() {
        showing = false;
        ScriptDispatcher.getInstance().unregister(webView);
        super.onStop();
    }

    @Override
    public boolean canShowAdNow() {
        return showing;
    }
}
