/*
 * Checks PackageUtils' queries against Robolectric's shadow package and activity managers. A
 * package is added to the shadow PackageManager, then the installed, version and running checks
 * are asked of the same Application. A fake process named after the package makes the running
 * check answer true.
 */
package com.weldera.ext.android.util.system;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

    @Test
    public void answersForInstalledPackages() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PackageUtils.isInstalled(app, "org.example.game", 0));

        PackageInfo game = new PackageInfo();
        game.packageName = "org.example.game";
        game.versionName = "1.2";
        shadowOf(app.getPackageManager()).installPackage(game);

        // Once the package is installed, the call with 0 as its last argument still answers false
        // while the one with 1 answers true.
        assertFalse(PackageUtils.isInstalled(app, "org.example.game", 0));
        assertTrue(PackageUtils.isInstalled(app, "org.example.game", 1));
        assertTrue(PackageUtils.hasPackage(app, "org.example.game"));
        assertTrue(PackageUtils.isVersionInstalled(app, "org.example.game", 0, "1.2"));
        assertFalse(PackageUtils.isVersionInstalled(app, "org.example.game", 0, "2.0"));

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = "org.example.game";
        // The process is matched by processName alone; no pid or uid is set.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        assertTrue(PackageUtils.isRunning(app, "org.example.game", 1));
    }
}
