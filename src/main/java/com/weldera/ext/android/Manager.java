/*
 * Process-wide singleton holding the app id and secret passed to init, and the WebEventListener
 * the app sets. getInstance creates it on the first call and does not keep the context.
 */
package com.weldera.ext.android;

import android.content.Context;

import com.weldera.ext.android.core.listener.web.WebEventListener;

/** The SDK's settings for the app: its id and secret (from init) and its listener for page events. */
public class Manager {

    private static Manager instance;
    private String appId;
    private String appSecret;
    private WebEventListener webEventListener;

    /**
     * Synchronized so that two threads racing on the first call cannot create two instances.
     */
    public static synchronized Manager getInstance(Context context) {
        if (instance == null) {
            instance = new Manager();
        }
        return instance;
    }

    public void init(String appId, String appSecret, boolean testMode) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * Returns null until init has been called; the same holds for getAppSecret.
     */
    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setWebEventListener(WebEventListener listener) {
        this.webEventListener = listener;
    }

    public WebEventListener getWebEventListener() {
        return webEventListener;
    }
}
