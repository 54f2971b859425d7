/*
 * Drives AndroidSdk's static calls under Robolectric with a UnityPlayerActivity running. The tests
 * check the effects through the recorded Adjust events and config, toasts, dialogs, started
 * intents, the content view and calls to the ad facade. Each test starts a fresh activity and
 * clears the static state that would otherwise carry over. The helpers let a test feed config as
 * single-quoted JSON and edit manifest meta-data before start() builds another activity. They also
 * run the main looper so posted work happens, and swap sdkFacade for a proxy that logs every call
 * before passing it on.
 */
package com.android.client;

import static com.android.client.AndroidSdk.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.*;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import app.config.SdkConfig;
import com.android.view.ImmersiveDialog;
import com.parfka.adjust.sdk.*;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The game's calls to AndroidSdk, made as the game makes them, from UnityPlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameApiTest {
    private Activity act;

    @Before
    public void launch() {
        act = start();
        // Adjust.events is static, so it is cleared before each test.
        Adjust.events.clear();
        // Also static; resetting it keeps a value set in one test out of the next test's events.
        ReflectionHelpers.setStaticField(AndroidSdk.class, "userId", null);
    }

    static Activity start() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    static void config(String json) throws Exception {
        // Single quotes become double quotes so JSON can be written without escapes; as a result,
        // no value can contain a single quote.
        JSONObject j = new JSONObject(json.replace('\'', '"'));
        SdkConfig.instance.rootJson = j;
        // Both the stored root and the applied settings are set, so readers of either see the same
        // config.
        SdkConfig.instance.applyConfig(j);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Bundle meta() {
        // The package's own mutable metaData; a change here takes effect for activities built
        // after it.
        return shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).applicationInfo.metaData;
    }

    static String events() {
        // Each event prints as its token followed by its partner-parameter map, e.g.
        // b{action=act}.
        return Adjust.events.stream().map(e -> e.eventToken + e.partnerParameters).collect(Collectors.toList()).toString();
    }

    static String toast() {
        // Runs the looper first so that a toast posted to the main thread has been shown.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static List<String> recordFacade() {
        List<String> calls = new ArrayList<>();
        // The real facade is kept for the proxy to forward to, so calls still take effect.
        SdkFacade mi = sdkFacade;
        sdkFacade = (SdkFacade) Proxy.newProxyInstance(SdkFacade.class.getClassLoader(), new Class<?>[]{SdkFacade.class},
                (p, m, a) -> {
                    // A call with no arguments logs its bare name, e.g. closeBanner; other calls
                    // append their argument array, e.g. loadFullAd[F2, null].
                    calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
                    return m.invoke(mi, a);
                });
        return calls;
    }

    @Test
    public void gameDataSurvivesRestart() {
        // 1 << 40 is beyond int range, so only a store that keeps longs whole returns it.
        mmSetLongValue("l", 1L << 40);
        mmSetIntValue("i", -7);
        mmSetBoolValue("b", true);
        mmSetFloatValue("f", 2.5f);
        // Contains =, : and a newline, and must come back unchanged.
        mmSetStringValue("s", "a=b:c\nd");
        assertTrue(mmActualSize() > 0);
        start(); // the game starts again: the store is reopened from its file
        assertEquals(1L << 40, mmGetLongValue("l", 0));
        assertEquals(-7, mmGetIntValue("i", 0));
        assertTrue(mmGetBoolValue("b", false));
        assertEquals(2.5f, mmGetFloatValue("f", 0), 0);
        assertEquals("a=b:c\nd", mmGetStringValue("s", null));
        assertEquals("d", mmGetStringValue("none", "d"));
        // Takes a comma-separated list of keys.
        mmRemoveKeys("i,b");
        mmRemoveKey("l");
        assertFalse(mmContainsKey("i") || mmContainsKey("b") || mmContainsKey("l"));
        assertTrue(mmContainsKey("f"));
        mmClearAll();
        // After clearAll and a restart, nothing comes back from the file.
        start();
        assertFalse(mmContainsKey("s"));
    }

    @Test
    public void eventsReachAttribution() throws Exception {
        // Bill 3 costs rmb 650 with the fee name gem; there is no bill 4.
        config("{'appid':77,'channel':'mi','data':{'payment':{'3':{'feename':'gem','rmb':650}}}}");
        Map<String, Object> p = Collections.singletonMap("lvl", 3);
        track("a");
        track("b", "act");
        track("c", "act", "lab", 5);
        track("d", p);
        ivyTrack("e", p);
        logPurchase(3, "o1");
        logPurchase(4, "o2"); // no such bill: nothing sent
        // appId, uuid and channel are expected only on the map-based calls, d and e, with uuid
        // read from the live config.
        String ids = ", appId=77, uuid=" + getConfig(CONFIG_KEY_UUID) + ", channel=mi}";
        // Bill 3 is expected to report itemid=gem and revenue=6 for its rmb 650.
        assertEquals("[a{}, b{action=act}, c{action=act, label=lab, value=5}, d{lvl=3" + ids + ", e{lvl=3" + ids
                + ", iap_purchased{itemid=gem, orderId=o1, revenue=6}]", events());
        // Index 4 is ivyTrack's event; its Integer 3 arrives as the string "3".
        assertEquals("3", Adjust.events.get(4).partnerParameters.get("lvl"));
    }

    @Test
    public void roleIdOnlyAfterCustomerUserId() {
        // A property other than af_customer_user_id adds nothing to later events.
        setUserProperty("level", "9");
        track("a");
        setUserProperty("af_customer_user_id", "R7");
        track("b", "x");
        // From then on roleId=R7 is added to every event, including the purchase by SKU, whose
        // float revenue 1.5 is kept as is.
        logPurchase("sku", "o", 1.5f);
        assertEquals("[a{}, b{action=x, roleId=R7}, iap_purchased{itemid=sku, orderId=o, revenue=1.5, roleId=R7}]", events());
    }

    @Test
    public void attributionSettingsFromConfigOrMetaData() throws Exception {
        // debug plus parfkaUrl is expected to give the sandbox environment, verbose logging,
        // sending in background and that URL; with no meta-data the token is "parfka".
        config("{'data':{'debug':true,'parfkaUrl':'http://127.0.0.1:9/'}}");
        start();
        AdjustConfig c = Adjust.config;
        assertEquals("parfka sandbox VERBOSE true http://127.0.0.1:9/", c.appToken + " " + c.environment + " " + c.logLevel + " " + c.sendInBackground + " " + AdjustFactory.baseUrl);
        meta().putString("parfka.baseUrl", "http://127.0.0.1:8/");
        meta().putString("parfka.appToken", "tok");
        // With debug off and an empty parfkaUrl, the meta-data URL and token set just before take
        // effect, and the environment becomes production with SUPRESS logging.
        config("{'data':{'debug':false,'parfkaUrl':''}}");
        start();
        c = Adjust.config;
        assertEquals("tok production SUPRESS http://127.0.0.1:8/", c.appToken + " " + c.environment + " " + c.logLevel + " " + AdjustFactory.baseUrl);
        // Nulling the config first shows that a start with no data section still configures
        // Adjust.
        Adjust.config = null;
        config("{}"); // no data section
        start();
        assertNotNull(Adjust.config);
    }

    @Test
    public void notchByModelThenHelperThenStatusBar() throws Exception {
        config("{'notch':{'mi 8':88,'pixel 3':0},'data':{}}");
        // The config lists models in lower case, so the lookup is expected to ignore case.
        ShadowBuild.setModel("MI 8");
        assertTrue(hasNotch());
        assertEquals(88, getNotchHeight());
        ShadowBuild.setModel("Pixel 3"); // listed as 0: no status bar fallback
        assertFalse(hasNotch());
        assertEquals(0, getNotchHeight());
        ShadowBuild.setModel("Other"); // not listed: the cutout helper (no cutout), then the status bar
        assertFalse(hasNotch());
        assertTrue(getNotchHeight() > 0);
        // Short-edges cutout mode is the default; setting the meta-data din to false gives DEFAULT
        // for an activity started after it.
        setDisplayInNotch(act);
        assertEquals(LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, act.getWindow().getAttributes().layoutInDisplayCutoutMode);
        meta().putBoolean("din", false);
        Activity other = start();
        setDisplayInNotch(other);
        assertEquals(LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT, other.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void progressToastAndAlert() {
        showProgressBar(act);
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog appears only after the looper runs, as an ImmersiveDialog with the
        // fullscreen flag set.
        assertTrue(progress instanceof ImmersiveDialog && progress.isShowing());
        assertNotEquals(0, progress.getWindow().getAttributes().flags & LayoutParams.FLAG_FULLSCREEN);
        hideProgressBar(act);
        alert("T", "M");
        showToast("hi");
        assertEquals("hi", toast());
        // Checked after toast() has run the looper, so a posted hide has already happened.
        assertFalse(progress.isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("T M", shadowOf(alert).getTitle() + " " + shadowOf(alert).getMessage());
    }

    @Test
    public void debugToastOnlyWithDebug() throws Exception {
        config("{'data':{'debug':false}}");
        debugToast("x");
        debugToast(act, "y");
        // With debug off, neither form shows any toast.
        assertNull(toast());
        config("{'data':{'debug':true}}");
        debugToast("x");
        assertEquals("x", toast());
        debugToast(act, "y");
        assertEquals("y", toast());
    }

    @Test
    public void splashOnlyForTaptapThenFades() throws Exception {
        boolean[] done = {false};
        ViewGroup content = act.findViewById(android.R.id.content);
        int views = content.getChildCount();
        config("{'channel':'mi','data':{}}");
        autoSplash(act, () -> done[0] = true);
        // The mi channel adds no view.
        assertEquals(views, content.getChildCount());
        config("{'channel':'taptap','data':{}}");
        autoSplash(act, () -> done[0] = true);
        ImageView splash = (ImageView) content.getChildAt(views);
        // The splash is appended as the last child of content, and its bitmap is 160 pixels wide.
        assertEquals(160, ((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth());
        // Each round sleeps 50 ms of real time and advances the main looper by 100 ms, for at most
        // 200 rounds, until done is set.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done[0]);
        // Once done, the splash view has been removed again.
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void splashTimerSurvivesCollectedActivity() throws Exception {
        Throwable[] died = {null};
        // Catches any exception thrown on a thread without a handler of its own, such as the
        // splash timer's.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> died[0] = e);
        SplashImageTool.getInstance().autoSplash(act, 10, 10, null);
        // Clearing the weak reference leaves the timer with no activity to find, as after garbage
        // collection.
        ReflectionHelpers.<java.lang.ref.WeakReference<?>>getField(SplashImageTool.getInstance(), "activityRef").clear();
        // Waits for the timer to fire; no uncaught exception may result.
        Thread.sleep(300);
        assertNull(died[0]);
    }

    @Test
    public void linksAndInfo() {
        ShadowApplication sa = shadowOf(act.getApplication());
        share();
        // share() is expected to start a chooser, rateUs a URI naming this package, and clickUrl
        // the exact URL given.
        assertEquals(Intent.ACTION_CHOOSER, sa.getNextStartedActivity().getAction());
        rateUs();
        assertTrue(sa.getNextStartedActivity().getDataString().contains(act.getPackageName()));
        clickUrl("https://127.0.0.1/a");
        assertEquals("https://127.0.0.1/a", sa.getNextStartedActivity().getDataString());
        startActivityFromURL("weixin://dl/x");
        // startActivityFromURL is posted, so the looper runs before its intent is looked for.
        idle();
        assertEquals("weixin://dl/x", sa.getNextStartedActivity().getDataString());
        assertEquals("com.support.module.xiaomi.MiFacade", getMetaData(act, "com.norvomex.facade"));
        assertTrue(isNetworkConnected());
        // With no active network, isNetworkConnected returns false.
        shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(isNetworkConnected());
        assertEquals("xiaomi", getCNProviderName());
        displayGameMessage("gm-42");
        // displayGameMessage is expected to write the message to the log.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("gm-42")));
    }

    @Test
    public void joinQQGroupWithoutQQToasts() {
        // Makes starting an activity that nothing resolves throw, so joinQQGroup takes its failure
        // path and shows a toast.
        shadowOf(act.getApplication()).checkActivities(true);
        joinQQGroup("", "K9");
        assertEquals(" 未安装手Q或安装的版本不支持", toast());
    }

    @Test
    public void adsGoToFacadeByPlacement() throws Exception {
        config("{'data':{'ads':{'full':{'default':{'ids':[{'placeId':'F1'}]},'lv':{'ids':[{'placeId':'F2'}]}},"
                + "'video':{'default':{'ids':[{'placeId':'V1'}]}},'banner':{'default':{'ids':[{'placeId':'B1'}]}}}}}");
        List<String> calls = recordFacade();
        // Placement lv uses its own unit F2. For unknown placements, showing falls back to the
        // default units, but loadFullAd and showBanner are expected to make no call.
        loadFullAd("lv", null);
        loadFullAd("nope", null);
        showFullAd("nope");
        showRewardAd("nope", null);
        // The reward call's second argument is not passed on; the facade receives null.
        showRewardAd("nope", 5);
        // The centre-bottom position reaches the facade as 4.
        showBanner(POS_CENTER_BOTTOM);
        showBanner("nope", 1);
        closeBanner();
        // Runs posted facade calls before the log is read.
        idle();
        assertEquals("[loadFullAd[F2, null], showFullAd[F1, null], showRewardAd[V1, null], showRewardAd[V1, null], showBanner[B1, 4], closeBanner]", calls.toString());
    }

    @Test
    public void missingRewardUnitToastsAndFails() throws Exception {
        // A video section with no units.
        config("{'data':{'ads':{'video':{}}}}");
        List<String> calls = recordFacade();
        int[] fails = {0};
        showRewardAd("lv", () -> fails[0]++);
        assertEquals("暂无视频广告!", toast());
        assertEquals(1, fails[0]);
        // The test expects one fail callback, a toast, and no call reaching the facade.
        assertEquals("[]", calls.toString());
    }
}
