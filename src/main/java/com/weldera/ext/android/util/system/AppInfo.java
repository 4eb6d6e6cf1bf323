/*
 * Immutable pair of an app's display label and the icon resource id taken from its
 * ApplicationInfo.
 */
package com.weldera.ext.android.util.system;

/** An installed app's label and icon. */
public class AppInfo {

    private final String name;
    private final int iconResId;

    AppInfo(String name, int iconResId) {
        this.name = name;
        this.iconResId = iconResId;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }
}
