/*
 * Runnable that creates one shortcut from the captured context and details when run, through the
 * ShortcutManager instance for that context; any Throwable is caught, so a failure never reaches
 * the thread running it.
 */
package com.weldera.ext.android.a.h.b.handler;

import android.content.Context;

import com.weldera.ext.android.webcache.shortcut.manager.ShortcutManager;
import com.weldera.ext.android.webcache.shortcut.model.ShortcutInfo;

class CreateShortcutTask implements Runnable {

    final Context context;
    final ShortcutInfo info;

    @Override
    public void run() {
        try {
            ShortcutManager.getInstance(context).createShortcut(info);
        } catch (Throwable e) {
        }
    }

    CreateShortcutTask(Context context, ShortcutInfo info) {
        this.context = context;
        this.info = info;
    }
}
