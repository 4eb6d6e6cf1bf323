package com.weldera.ext.android.webcache;

import org.json.JSONException;
import org.json.JSONObject;

/** A record of the history: by default the shown page's url and title. */
public class HistoryRecord extends Record {

    private int visitCount;
    private int type;

    public HistoryRecord(String url, String title) {
        super(url, title);
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return super.toJson().put("visits", visitCount).put("type", type);
    }
}
