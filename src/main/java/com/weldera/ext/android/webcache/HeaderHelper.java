/*
 * A process-wide singleton that maps each url to one block of header text. getHeaders parses that
 * block on every call into a fresh name-to-value map.
 */
package com.weldera.ext.android.webcache;

import java.util.HashMap;
import java.util.Map;

/** Extra HTTP headers for a url ("Name: value" lines), sent when a page at that url is loaded. */
public class HeaderHelper {

    private static HeaderHelper instance;
    private final Map<String, String> headers = new HashMap<String, String>();

    public static synchronized HeaderHelper getInstance() {
        if (instance == null) {
            instance = new HeaderHelper();
        }
        return instance;
    }

    public synchronized void setHeader(String url, String header) {
        // A second call for the same url replaces the whole block rather than adding to it.
        headers.put(url, header);
    }

    public synchronized Map<String, String> getHeaders(String url) {
        Map<String, String> result = new HashMap<String, String>();
        String header = headers.get(url);
        if (header != null) {
            // Lines may end in LF or CRLF. A line with no colon, or with a colon first, is
            // skipped: "A: 1\nbad\n:x" yields only {A=1}.
            for (String line : header.split("\r?\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    result.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        // A new map each time, so a caller can change it without touching the stored text. An
        // unknown url gives an empty map.
        return result;
    }
}
