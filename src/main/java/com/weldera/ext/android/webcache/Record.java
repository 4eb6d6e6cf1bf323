/*
 * The common fields of a stored page record. toJson turns them into the JSON that
 * PendingItem.store saves under the url, and subclasses such as HistoryRecord add their own fields
 * to that object.
 */
package com.weldera.ext.android.webcache;

import org.json.JSONException;
import org.json.JSONObject;

/** A page that the page asks to keep, stored under its url. */
public abstract class Record {

    /**
     * The url is the storage key: a null or empty url makes the whole store call fail.
     */
    private String url;
    private String title;
    private String iconUrl;
    private String thumbnail;
    private String description;

    protected Record(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    JSONObject toJson() throws JSONException {
        // Android's JSONObject.put drops the key when the value is null, so unset fields are left
        // out of the JSON.
        return new JSONObject().put("url", url).put("title", title).put("icon", iconUrl)
                .put("thumbnail", thumbnail).put("description", description);
    }
}
