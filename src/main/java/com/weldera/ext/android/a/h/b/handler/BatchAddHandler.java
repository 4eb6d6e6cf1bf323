/*
 * Turns a request holding an array of page entries into one history batch and passes it to the
 * pending item, answering with a JSON status code. For each array element, any cookie and header
 * it carries are applied for its url, and its display fields are copied onto a record. All records
 * go into one batch that is executed once, at the end. A missing pending item or bridge gives 3, a
 * missing array or an element without a url gives 2, and the execution result maps to 0, 4 or 3.
 */
package com.weldera.ext.android.a.h.b.handler;

import com.weldera.ext.android.util.json.JsonUtils;
import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.CookieHelper;
import com.weldera.ext.android.webcache.HeaderHelper;
import com.weldera.ext.android.webcache.HistoryBatch;
import com.weldera.ext.android.webcache.HistoryRecord;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.ResultCode;
import com.weldera.ext.android.webcache.handler.ParamHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BatchAddHandler extends ParamHandler {

    @Override
    protected JSONObject buildResponse(PendingItem pendingItem, BaseHandler handler, JSONObject param) {
        JSONObject response = null;
        try {
            // The do/while(false) works as a breakable block: each break jumps straight to the
            // return with the response chosen so far.
            do {
                if (pendingItem == null) {
                    response = createJson(3);
                    break;
                }

                Object bridge = pendingItem.getBridge();
                if (bridge == null) {
                    response = createJson(3);
                    break;
                }

                JSONArray array = JsonUtils.getJSONArray(param, "a", null);
                if (array == null) {
                    response = createJson(2);
                    break;
                }

                HistoryBatch batch = new HistoryBatch();

                String label = JsonUtils.getString(param, "b", null);
                // The label "b" is optional; without it setLabel is never called on the batch.
                if (label != null) {
                    batch.setLabel(label);
                }

                for (int i = 0; i < array.length(); i++) {

                    JSONObject json = JsonUtils.getJSONObject(array, i, null);
                    // Elements that are not objects are skipped silently, so an array holding only
                    // such elements still executes an empty batch.
                    if (json == null) {
                        continue;
                    }

                    String url = JsonUtils.getString(json, "a", null);
                    if (url == null) {
                        // One element without "a" aborts the whole request with 2 before anything
                        // is executed, although cookies and headers of earlier elements have
                        // already been applied.
                        return createJson(2);
                    }

                    JSONObject image = JsonUtils.getJSONObject(json, "b", null);
                    String cookie = JsonUtils.getString(image, "a", null);
                    String header = JsonUtils.getString(image, "b", null);
                    String icon = JsonUtils.getString(image, "c", null);
                    String thumb = JsonUtils.getString(image, "d", null);

                    String title = JsonUtils.getString(json, "e", "");
                    String sign = JsonUtils.getString(json, "f", null);
                    int visits = JsonUtils.getInt(json, "c", 0);

                    JSONObject extra = JsonUtils.getJSONObject(json, "d", null);
                    int type = 0;
                    if (extra != null) {
                        type = JsonUtils.getInt(extra, "a", 0);
                    }

                    // Cookie and header failures are swallowed here so that the record is still
                    // added to the batch.
                    try {
                        if (cookie != null) {
                            CookieHelper.getInstance().setCookie(url, cookie);
                        }
                        if (header != null) {
                            HeaderHelper.getInstance().setHeader(url, header);
                        }
                    } catch (Throwable e) {
                    }

                    // The record is seeded with the pending item's url and title; the setters
                    // below then set title and url from the element itself.
                    HistoryRecord record = new HistoryRecord(pendingItem.getUrl(), pendingItem.getTitle());

                    record.setTitle(title);
                    record.setDescription(sign);

                    record.setIconUrl(icon);
                    record.setThumbnail(thumb);
                    record.setUrl(url);

                    record.setVisitCount(visits);
                    record.setType(type);

                    batch.add(record);
                }

                ResultCode result = pendingItem.execute(batch);

                int code = 3;

                // Any result other than Success or UnSupport keeps the default 3; a null result
                // throws on this switch, and the outer catch then leaves the response null.
                switch (result) {
                    case Success:
                        code = 0;
                        break;
                    case UnSupport:
                        code = 4;
                        break;
                }

                response = createJson(code);

            } while (false);
        } catch (Throwable e) {
        }
        return response;
    }

    public BatchAddHandler() {
    }
}
