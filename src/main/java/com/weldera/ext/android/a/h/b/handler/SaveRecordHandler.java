/*
 * Saves a single page record for the pending item. The url "a" is required. The optional image
 * object "b" supplies a cookie and header, which are applied for that url, plus icon and thumbnail
 * values that are copied onto the record. "c" becomes the record's description. The record is
 * executed through the pending item, and the result maps to 0 for Success, 4 for UnSupport and 3
 * otherwise; a missing item gives 3 and a missing url gives 2.
 */
package com.weldera.ext.android.a.h.b.handler;

import com.weldera.ext.android.util.json.JsonUtils;
import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.CookieHelper;
import com.weldera.ext.android.webcache.HeaderHelper;
import com.weldera.ext.android.webcache.HistoryRecord;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.Record;
import com.weldera.ext.android.webcache.ResultCode;
import com.weldera.ext.android.webcache.handler.ParamHandler;

import org.json.JSONObject;

public final class SaveRecordHandler extends ParamHandler {

    @Override
    protected JSONObject buildResponse(PendingItem pendingItem, BaseHandler handler, JSONObject param) {
        JSONObject response = null;
        try {
            do {
                if (pendingItem == null) {
                    response = createJson(3);
                    break;
                }

                String url = JsonUtils.getString(param, "a", null);
                if (url == null) {
                    response = createJson(2);
                    break;
                }

                JSONObject image = JsonUtils.getJSONObject(param, "b", null);
                String cookie = JsonUtils.getString(image, "a", null);
                String header = JsonUtils.getString(image, "b", null);
                String icon = JsonUtils.getString(image, "c", null);
                String thumb = JsonUtils.getString(image, "d", null);

                String source = JsonUtils.getString(param, "c", null);

                // Cookie and header failures are swallowed so the record is still saved even when
                // they could not be applied.
                try {
                    if (cookie != null) {
                        CookieHelper.getInstance().setCookie(url, cookie);
                    }
                    if (header != null) {
                        HeaderHelper.getInstance().setHeader(url, header);
                    }
                } catch (Throwable e) {
                }

                // Unlike the batch handler, no title, visit count or type is set here, so those
                // stay as the constructor leaves them.
                Record record = new HistoryRecord(pendingItem.getUrl(), pendingItem.getTitle());

                record.setIconUrl(icon);
                record.setThumbnail(thumb);
                record.setUrl(url);
                record.setDescription(source);

                ResultCode result = pendingItem.execute(record);

                int code = 3;

                // A null result throws on this switch, and the outer catch then returns null.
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

    public SaveRecordHandler() {
    }
}
