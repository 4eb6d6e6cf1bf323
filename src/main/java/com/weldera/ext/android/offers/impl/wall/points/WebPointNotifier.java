/*
 * Pushes point-balance changes into web pages that asked for them. PointsQueryHandler registers a
 * page URL and a JavaScript callback name as a RequestMeta. On each change, every valid entry gets
 * a javascript: URL that calls its callback with the balance, sent to the page through
 * ScriptDispatcher. Both methods lock the singleton.
 */
package com.weldera.ext.android.offers.impl.wall.points;

import com.weldera.ext.android.webcache.RequestMeta;
import com.weldera.ext.android.core.webcache.view.script.ScriptDispatcher;
import com.weldera.ext.android.offers.PChangeNotify;

import java.util.HashSet;
import java.util.Iterator;

public class WebPointNotifier implements PChangeNotify {

    /**
     * The HashSet drops duplicates only as far as RequestMeta's equals and hashCode allow.
     */
    private HashSet callbacks = new HashSet();
    private static WebPointNotifier instance;

    public synchronized static WebPointNotifier getInstance() {
        if (instance == null) {
            instance = new WebPointNotifier();
        }
        return instance;
    }

    /**
     * Null arguments, and entries that RequestMeta reports as invalid, are dropped.
     */
    public synchronized void addCallback(String referrer, String callback) {
        if ((callback != null) && (referrer != null)) {
            try {
                RequestMeta meta = new RequestMeta(referrer, callback);
                if (meta.isValid()) {
                    callbacks.add(meta);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public synchronized void onPointBalanceChange(int balance) {
        try {
            if ((callbacks != null) && (callbacks.size() > 0)) {
                Iterator iter = callbacks.iterator();
                if (iter != null) {
                    StringBuilder buffer = new StringBuilder();
                    while (iter.hasNext()) {
                        try {
                            // One builder is reused for all entries, so it is emptied before each
                            // one.
                            if (buffer.length() > 0) {
                                buffer.delete(0, buffer.length());
                            }
                            RequestMeta meta = (RequestMeta) iter.next();
                            if (meta.isValid()) {
                                // For example, a callback named onPoints and a balance of 120
                                // produce javascript:onPoints(120);.
                                String jsUrl = buffer.append("javascript:").append(meta.getCallbackName()).append('(').append(balance).append(");").toString();
                                // Each entry has its own catch, so one failing page does not stop
                                // the others.
                                ScriptDispatcher.getInstance().loadUrl(meta.getPageUrl(), jsUrl);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
