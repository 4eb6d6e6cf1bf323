/*
 * Holds the strings of a requested shortcut with no checks, each null until its setter runs. Only
 * url, title and iconPath can be read back, and createShortcut reads just those three, needing a
 * non-null url.
 */
package com.weldera.ext.android.webcache.shortcut.model;

/** A home-screen shortcut that a page asks for: its page URL, title and local icon file. */
public class ShortcutInfo {

    private String id;
    private String url;
    private String title;
    private String iconPath;
    private String iconUrl;
    private String source;
    private String category;

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
