package com.weldera.ext.android.webcache;

import android.webkit.CookieManager;

/** Cookies that a page hands over for another url, kept by the WebView's CookieManager. */
public class CookieHelper {

    private static CookieHelper instance;

    public static synchronized CookieHelper getInstance() {
        if (instance == null) {
            instance = new CookieHelper();
        }
        return instance;
    }

    public void setCookie(String url, String cookie) {
        CookieManager.getInstance().setCookie(url, cookie);
    }
}
