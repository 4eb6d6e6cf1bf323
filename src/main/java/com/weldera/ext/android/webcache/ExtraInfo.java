/*
 * Four optional text fields set one by one and then passed as a whole to
 * PendingItem.reportStatistics.
 */
package com.weldera.ext.android.webcache;

/** Where an opened app came from, for the statistics. */
public class ExtraInfo {

    private String from;
    private String type;
    private String flowType;
    private String hash;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * True as soon as any one field is set; an empty string counts as set.
     */
    public boolean hasData() {
        return from != null || type != null || flowType != null || hash != null;
    }

    @Override
    public String toString() {
        // Unset fields print as "null", for example "from=ad type=null flowType=null hash=null".
        return "from=" + from + " type=" + type + " flowType=" + flowType + " hash=" + hash;
    }
}
