/*
 * Immutable pair of a page url and a callback function name, compared by value on both fields.
 */
package com.weldera.ext.android.webcache;

import java.util.Objects;

/** A page's JavaScript callback: the function to call in the page at this url. */
public class RequestMeta {

    private final String pageUrl;
    private final String callbackName;

    public RequestMeta(String pageUrl, String callbackName) {
        this.pageUrl = pageUrl;
        this.callbackName = callbackName;
    }

    public boolean isValid() {
        // Both parts must be non-empty, so ("p", "") is invalid.
        return pageUrl != null && pageUrl.length() > 0 && callbackName != null && callbackName.length() > 0;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getCallbackName() {
        return callbackName;
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares both fields, null-aware, so equal pairs find each other as map keys.
        // It stays consistent with hashCode.
        return o instanceof RequestMeta && Objects.equals(pageUrl, ((RequestMeta) o).pageUrl)
                && Objects.equals(callbackName, ((RequestMeta) o).callbackName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pageUrl, callbackName);
    }
}
