package com.weldera.ext.android.core.webcache;

import java.util.ArrayList;
import java.util.List;

/** The events of one report from the page. */
public class ReportItem {

    private final List<ReportEventInfo> events = new ArrayList<ReportEventInfo>();

    public void addEvent(ReportEventInfo event) {
        events.add(event);
    }

    public List<ReportEventInfo> getEvents() {
        return events;
    }
}
