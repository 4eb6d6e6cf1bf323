/*
 * Drives BaseHandler by calling js_SDK_Handler_Call directly with a group, an item and a JSON
 * params string, then reading the JSON answer, where c holds a result code and d the data. Each
 * test starts from a fresh Browser activity whose WebView carries the bridge. Side effects are
 * checked through Robolectric shadows. Codes seen are 0 on success, 2 for a missing key or
 * non-JSON params, 3 with no active network, and 4 before a needed earlier step.
 */
package com.weldera.ext.android.webcache.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.weldera.ext.android.Browser;
import com.weldera.ext.android.Manager;
import com.weldera.ext.android.common.log.Logger;
import com.weldera.ext.android.diy.DiyManager;
import com.weldera.ext.android.offers.impl.wall.page.OfferPageLauncher;
import com.weldera.ext.android.offers.impl.wall.points.PointBalanceStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Collections;

/** The page's bridge as the page's JavaScript calls it, on the offer wall that OfferPageLauncher opens. */
@RunWith(RobolectricTestRunner.class)
public class BaseHandlerTest {

    private Application app;
    private Browser browser;
    private WebView view;
    private BaseHandler bridge;

    @Before
    public void openWall() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so the WebView and its
        // bridge exist before any call.
        browser = Robolectric.buildActivity(Browser.class, OfferPageLauncher.createIntent(app, 0)).setup().get();
        view = webView(browser.getWindow());
        // The bridge is read back under the name the page's JavaScript uses, so tests call the
        // same object the page does.
        bridge = (BaseHandler) shadowOf(view).getJavascriptInterface(BaseHandler.NAME);
    }

    private static WebView webView(Window window) {
        // The WebView is expected as the first child of the window's content view; another layout
        // would break this cast.
        return (WebView) ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
    }

    private JSONObject call(int group, int item, String params) throws Exception {
        return new JSONObject(bridge.js_SDK_Handler_Call(group, item, params));
    }

    private int code(int group, int item, String params) throws Exception {
        return call(group, item, params).getInt("c");
    }

    private JSONObject data(int group, int item, String params) throws Exception {
        return call(group, item, params).getJSONObject("d");
    }

    /**
     * Reads field a of a group 100, item 0 lookup; pages recorded through group 101 are read back
     * this way too, keyed by URL.
     */
    private String cached(String name) throws Exception {
        return data(100, 0, "{a:'" + name + "'}").getString("a");
    }

    @Test
    public void cache() throws Exception {
        // Item 1 stores b under key a, item 2 stores a list of such pairs, and item 3 removes a
        // key, which then reads back as "".
        assertEquals(0, code(100, 1, "{a:'k',b:'v'}"));
        assertEquals("v", cached("k"));
        assertEquals(0, code(100, 2, "{a:[{a:'x',b:'1'},{a:'y',b:'2'}],c:1}"));
        assertEquals("2", cached("y"));
        // The batch carries c:1 and the wait is 1100 ms; afterwards the lookup of x answers 1 in
        // field b, while k, stored by item 1, still reads v.
        Thread.sleep(1100);
        assertEquals(1, data(100, 0, "{a:'x'}").getInt("b"));
        assertEquals("v", cached("k"));
        assertEquals(0, code(100, 3, "{a:'k'}"));
        assertEquals("", cached("k"));
        // A missing key a, or params that are not JSON, answer 2.
        assertEquals(2, code(100, 1, "{b:'v'}"));
        assertEquals(2, code(100, 0, "not json"));
    }

    @Test
    public void records() throws Exception {
        // Item 0 records one page and item 1 a list; each entry needs its URL in a, and a list
        // entry without one answers 2.
        assertEquals(0, code(101, 0, "{a:'http://r/1',c:'saved'}"));
        assertTrue(cached("http://r/1").contains("saved"));
        assertEquals(0, code(101, 1, "{a:[{a:'http://r/2',e:'Two',c:3}],b:'list'}"));
        assertTrue(cached("http://r/2").contains("Two"));
        assertEquals(2, code(101, 1, "{a:[{e:'no url'}]}"));
        assertEquals(0, code(101, 2, "{}"));
        assertTrue(shadowOf(view).wasClearHistoryCalled());
        // Item 3 sends a launcher install-shortcut broadcast named by c; dropping a, as on the
        // last call, answers 2.
        assertEquals(0, code(101, 3, "{a:'s1',b:'http://r/5',c:'Five'}"));
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("Five", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(2, code(101, 3, "{b:'http://r/5'}"));
    }

    @Test
    public void shortcutWithoutNetworkAnswersFailed() throws Exception {
        // With no active network, the same shortcut call that succeeds in records answers 3.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(3, code(101, 3, "{a:'s1',b:'http://r/5'}"));
    }

    @Test
    public void device() throws Exception {
        String game = "com.example.game";
        PackageInfo info = new PackageInfo();
        info.packageName = game;
        info.versionName = "2.0";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(game, game + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(game, 1, new String[] {game})));

        // Group 103 answers 1 or 0 in field a: item 0 checks installation, item 1 presence, item 2
        // the version in b against versionName 2.0, and item 3 whether the package is running.
        assertEquals(1, data(103, 0, "{a:'" + game + "',b:1}").getInt("a"));
        assertEquals(0, data(103, 0, "{a:'com.example.none',b:1}").getInt("a"));
        assertEquals(1, data(103, 1, "{a:'" + game + "'}").getInt("a"));
        assertEquals(0, data(103, 2, "{a:'" + game + "',b:'1.0',c:1}").getInt("a"));
        assertEquals(1, data(103, 2, "{a:'" + game + "',b:'2.0'}").getInt("a"));
        assertEquals(1, data(103, 3, "{a:'" + game + "',b:1}").getInt("a"));
        assertEquals(2, code(103, 0, "{b:1}"));

        // Item 4 starts the launcher activity and logs statistics with from taken from e.a; an
        // unknown package answers 0 and b:7 answers 2.
        assertEquals(1, data(103, 4, "{a:'" + game + "',b:0,e:{a:'wall'}}").getInt("a"));
        assertEquals(main, shadowOf(browser).getNextStartedActivity().getComponent());
        assertTrue(ShadowLog.getLogsForTag(Logger.TAG).stream().anyMatch(log -> log.msg.contains("statistics 4 from=wall")));
        assertEquals(0, data(103, 4, "{a:'com.example.none',b:1}").getInt("a"));
        assertEquals(2, code(103, 4, "{a:'" + game + "',b:7}"));

        assertEquals(app.getPackageName(), data(103, 5, "{}").getJSONObject("a").getString("pn"));
    }

    @Test
    public void pageEvents() throws Exception {
        // Items 3 and 4 answer 4 until group 101 has recorded a page; after that, item 3 answers
        // 0.
        assertEquals(4, code(104, 3, "{}"));
        assertEquals(4, code(104, 4, "{}"));
        assertEquals(0, code(101, 0, "{a:'http://r/3'}"));
        assertEquals(0, code(104, 3, "{}"));

        assertEquals(0, code(104, 0, "{a:'install',b:{c:'Reported'}}"));
        assertTrue(ShadowLog.getLogsForTag(Logger.TAG).stream().anyMatch(log -> log.msg.contains("Reported")));
        assertEquals(2, code(104, 0, "{b:{}}"));

        // Item 1 shows an alert titled b.c with message b.d; once it is up, item 4 answers 0 where
        // it answered 4 before.
        assertEquals(0, code(104, 1, "{a:'tip',b:{c:'Title',d:'Text'},d:{g:0.5}}"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Text", shadowOf(dialog).getMessage().toString());
        assertEquals(0, code(104, 4, "{}"));

        // With no listener set and no b, item 2 answers 4.
        assertEquals(4, code(104, 2, "{a:'act'}"));
        final String[] got = new String[1];
        Manager.getInstance(app).setWebEventListener((action, type, flowType, hash) -> got[0] = action + type);
        assertEquals(0, code(104, 2, "{a:'act',b:'kind'}"));
        // Manager is shared through getInstance, so the listener is cleared to keep it from
        // catching calls in later tests.
        Manager.getInstance(app).setWebEventListener(null);
        assertEquals("actkind", got[0]);
    }

    @Test
    public void offers() throws Exception {
        // The balance is read rather than assumed, since the shared store may hold points from
        // earlier calls.
        PointBalanceStore store = PointBalanceStore.getInstance(app);
        store.earn(5);
        int balance = store.getBalance();
        // the wall's own keys are hidden: each is ""
        assertEquals(balance, call(102, 0, "{'':'onPoints'}").getJSONObject("").getInt(""));
        store.earn(2);
        // Idling the main looper runs pending main-thread work, so the page's onPoints callback
        // with the new balance is loaded before the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onPoints(" + store.getBalance() + ");", shadowOf(view).getLastLoadedUrl());

        // Item 1 answers 4 until a page is recorded, then 0; item 3 answers 1 in "", and item 2
        // answers 4 here.
        assertEquals(4, code(102, 1, "{}"));
        assertEquals(0, code(101, 0, "{a:'http://r/4'}"));
        assertEquals(0, code(102, 1, "{}"));
        assertEquals(1, call(102, 3, "{}").getJSONObject("").getInt(""));
        assertEquals(4, code(102, 2, "{}"));
    }

    @Test
    public void wallPageIsLoadedOverHttps() {
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("https://"));
    }

    @Test
    public void wallAndDialog() throws Exception {
        DiyManager.showRecommendWall(browser);
        assertEquals(Browser.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        // Once the wall's list URL is recorded with the header line in b.b, showDialog answers
        // true and loads it with X-Page: wall as an extra header.
        assertEquals(0, code(101, 0, "{a:'https://pages.offers.example/offer/aos/lists.html?type=32',b:{b:'X-Page: wall'}}"));
        assertTrue(OfferPageLauncher.showDialog(browser));
        Window window = ShadowDialog.getLatestDialog().getWindow();
        // The dialog is 95% of the display width, truncated to int; a 1080-pixel display gives
        // 1026.
        assertEquals((int) (app.getResources().getDisplayMetrics().widthPixels * 0.95), window.getAttributes().width);
        view = webView(window);
        bridge = (BaseHandler) shadowOf(view).getJavascriptInterface(BaseHandler.NAME);
        assertEquals("wall", shadowOf(view).getLastAdditionalHttpHeaders().get("X-Page"));
        assertEquals(1, call(102, 3, "{}").getJSONObject("").getInt(""));
    }
}
