package com.weldera.ext.android.sdk.request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

/** Writes one request parameter, URL-encoded so that it cannot break the '&' between parameters. */
public class ParamWriter {

    public static void write(String value, OutputStream out) throws IOException {
        if (value != null) {
            out.write(URLEncoder.encode(value, "UTF-8").getBytes("UTF-8"));
        }
    }
}
