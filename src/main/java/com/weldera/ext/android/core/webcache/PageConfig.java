/*
 * Serializable description of a page: a fixed scope and tag, a URL, a cookie-source number and an
 * optional HandlerFactory. Browser reads it back from its intent and finishes when the config or
 * its URL is null.
 */
package com.weldera.ext.android.core.webcache;

import java.io.Serializable;

/** The page that Browser shows, with the page's own handlers; passed in the intent. */
public class PageConfig implements Serializable {

    private final int scope;
    private final int tag;
    /**
     * Null until setUrl is called.
     */
    private String url;
    private int cookieSource;
    /**
     * HandlerFactory is Serializable, so the factory is serialized along with the config when it
     * travels in an intent.
     */
    private HandlerFactory handlerFactory;

    public PageConfig(int scope, int tag) {
        this.scope = scope;
        this.tag = tag;
    }

    public int getScope() {
        return scope;
    }

    public int getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCookieSource(int cookieSource) {
        this.cookieSource = cookieSource;
    }

    public HandlerFactory getHandlerFactory() {
        return handlerFactory;
    }

    public void setHandlerFactory(HandlerFactory handlerFactory) {
        this.handlerFactory = handlerFactory;
    }
}
