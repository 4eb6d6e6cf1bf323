/*
 * Builds and broadcasts a launcher install-shortcut intent for a ShortcutInfo. The shortcut opens
 * the info's URL through ACTION_VIEW, carries its title, and uses the icon decoded from the info's
 * file or else the app's own icon. One instance per process is kept, holding the application
 * context.
 */
package com.weldera.ext.android.webcache.shortcut.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.weldera.ext.android.webcache.shortcut.model.ShortcutInfo;

/** Asks the launcher, through its install-shortcut broadcast, for a shortcut that opens a page. */
public class ShortcutManager {

    private static ShortcutManager instance;
    private final Context appContext;

    private ShortcutManager(Context context) {
        // The application context is stored instead of the caller's, so the kept instance does not
        // hold on to an activity.
        appContext = context.getApplicationContext();
    }

    public static synchronized ShortcutManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShortcutManager(context);
        }
        return instance;
    }

    public void createShortcut(ShortcutInfo info) {
        // Without a URL there is nothing to open, so no broadcast is sent; a null title is still
        // passed along.
        if (info == null || info.getUrl() == null) {
            return;
        }
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl()));
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, info.getTitle());
        // Asks the launcher not to add a second shortcut with the same name and intent.
        install.putExtra("duplicate", false);
        // A missing path, or a file that does not decode, gives a null bitmap, and the app's icon
        // resource is used instead; if the app has no icon (id 0), the shortcut carries no icon
        // extra.
        Bitmap icon = info.getIconPath() == null ? null : BitmapFactory.decodeFile(info.getIconPath());
        if (icon != null) {
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        } else if (appContext.getApplicationInfo().icon != 0) {
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(appContext,
                    appContext.getApplicationInfo().icon));
        }
        appContext.sendBroadcast(install);
    }
}
