/*
 * Collects records in the order they are added. PendingItem.execute then stores them in one
 * commit, putting the label, when it is set, into every record's JSON.
 */
package com.weldera.ext.android.webcache;

import java.util.ArrayList;
import java.util.List;

/** History records added together, under one label. */
public class HistoryBatch {

    private final List<HistoryRecord> records = new ArrayList<HistoryRecord>();
    private String label;

    public void add(HistoryRecord record) {
        records.add(record);
    }

    List<HistoryRecord> getRecords() {
        return records;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Null when no label was set, and store then adds no "label" field.
     */
    String getLabel() {
        return label;
    }
}
