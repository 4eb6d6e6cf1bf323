package com.weldera.ext.android.webcache.entry;

/** A named value that a page keeps; expiry in ms from when it is stored, none when not positive. */
public class CacheEntry {

    private final String name;
    private String value;
    private long expiry;

    public CacheEntry(String name) {
        this.name = name;
    }

    public boolean isValid() {
        return name != null && name.length() > 0;
    }

    String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }
}
