/*
 * Mutable record of one reported event. Scope and tag are fixed at construction, and the type,
 * texts, app name, when and count are set one by one; toString prints every field.
 */
package com.weldera.ext.android.core.webcache;

/** One event that the page reports, for the page of this scope and tag. */
public class ReportEventInfo {

    private final int scope;
    private final int tag;
    private String type;
    private String title;
    private String text;
    private String msg;
    private String appName;
    private int when;
    private int count;

    public ReportEventInfo(int scope, int tag) {
        this.scope = scope;
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setWhen(int when) {
        this.when = when;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // Unset strings print as "null" and unset ints as 0, for example "scope=1 tag=2 type=null
        // when=0 count=0 ...".
        return "scope=" + scope + " tag=" + tag + " type=" + type + " when=" + when + " count=" + count
                + " title=" + title + " text=" + text + " msg=" + msg + " appName=" + appName;
    }
}
