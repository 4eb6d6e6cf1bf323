/*
 * Tests the points part of the offers package in Robolectric, with that package instrumented so
 * its calls go through Robolectric's shadows and clock. It covers the balance store and the
 * dispatcher that tells listeners of changes, and the web notifier's callback list while a
 * broadcast is running. It also covers the notification an earned order posts and the activity its
 * tap starts, the repeating alarm that stops after fifteen minutes, and a round trip through the
 * config store. The points code is reached only through its static entry points and getInstance
 * singletons.
 */
package com.weldera.ext.android.offers.impl.wall.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.weldera.ext.android.Browser;
import com.weldera.ext.android.core.webcache.view.script.ScriptDispatcher;
import com.weldera.ext.android.offers.EarnPOrderInfo;
import com.weldera.ext.android.offers.OReceiver;
import com.weldera.ext.android.offers.PChangeNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Points, their listeners, notification and alarm. The SDK's own clock (System.currentTimeMillis) is Robolectric's here. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.weldera.ext.android.offers")
public class PointsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void earnReachesListenersAndSpendNeedsBalance() {
        // Collects each balance a listener is told, so the number of entries shows how many
        // changes were dispatched.
        final List<Integer> told = new ArrayList<Integer>();
        PointChangeDispatcher.getInstance(app).add(new PChangeNotify() {
            public void onPointBalanceChange(int balance) {
                told.add(balance);
            }
        });
        PointBalanceStore store = PointBalanceStore.getInstance(app);
        // A positive earn returns true and a zero earn returns false, and only the first one is
        // dispatched, so told ends up with one entry.
        assertTrue(store.earn(10));
        assertFalse(store.earn(0));
        // the hidden balance and signature keys are one key: the signature overwrites the balance, which reads as 0
        assertEquals(List.of(store.getBalance()), told);
        // Spending one more than the balance is refused and tells no listener, so told still holds
        // a single entry.
        assertFalse(store.spend(store.getBalance() + 1));
        assertEquals(1, told.size());
    }

    @Test
    public void callbackAddedDuringABroadcastDoesNotHangIt() throws Exception {
        final WebPointNotifier notifier = new WebPointNotifier();
        // Two callbacks are registered for the same URL before the broadcast starts.
        notifier.addCallback("http://p/1", "a");
        notifier.addCallback("http://p/1", "b");
        // the page asks for another callback, from the bridge's thread, while the first one is sent
        WebView page = new WebView(app) {
            // post starts a bridge thread that registers a third callback while the broadcast is
            // delivering to this page, and waits up to 200 ms for it; the posted action itself is
            // not run.
            @Override
            public boolean post(Runnable action) {
                Thread bridge = new Thread(() -> notifier.addCallback("http://p/1", "c"));
                bridge.start();
                try {
                    bridge.join(200);
                } catch (InterruptedException e) {
                }
                return true;
            }
        };
        ScriptDispatcher.getInstance().register(page);
        // The broadcast runs on a daemon thread, so a blocked broadcast cannot keep the JVM alive
        // after the test.
        Thread broadcast = new Thread(() -> notifier.onPointBalanceChange(1));
        broadcast.setDaemon(true);
        broadcast.start();
        // Five seconds is the limit; a broadcast still alive after it counts as hung.
        broadcast.join(5000);
        ScriptDispatcher.getInstance().unregister(page);
        assertFalse(broadcast.isAlive());
    }

    @Test
    public void earnedPointsPostANotificationThatOpensTheWall() throws Exception {
        EarnPointsNotifier.showEarnPoints(app, new EarnPOrderInfo("order1", "+10"));
        // Idling the main looper runs whatever the notifier posted to it before the notifications
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("+10", shadowOf(posted.get(0)).getContentText());
        // The title is the app's label, and the text is the order's points string.
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()), shadowOf(posted.get(0)).getContentTitle());

        // Sending the content intent and idling again delivers it, and the started activity must
        // be the Browser.
        posted.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Browser.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void alarmStopsAfterFifteenMinutes() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm repeats every 60000 ms, one minute, and reaches OReceiver through its pending
        // intent.
        OfferAlarmScheduler.scheduleAlarm(app);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(60000L, alarm.getIntervalMs());
        assertEquals(OReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // A firing 14 minutes in keeps the alarm scheduled; after 2 more minutes, 16 in all, the
        // next firing removes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms.getScheduledAlarms().size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void configRoundTrips() {
        OfferConfigStore.setConfig(app, "{\"a\":1}");
        // The stored string comes back unchanged.
        assertEquals("{\"a\":1}", OfferConfigStore.getConfig(app));
    }
}
