/*
 * Tests AndroidSdk start-up inside UnityPlayerActivity. They cover the facade choice and listener
 * callback order, and loading config from the bundled asset, then its cached copy, then a
 * MockWebServer refresh whose body is encoded with encodeParams. They also cover config lookups,
 * remote config getters, URL caching, error logging, and parameter encoding keyed by the package's
 * signing certificate. SdkConfig.instance, AppEnv and FileCache are process-wide singletons, so
 * setUp clears configFileName and uuid, and launch clears configFileName again before each
 * activity build.
 */
package com.android.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.util.Base64;

import app.base.core.AppEnv;
import app.base.core.FileCache;
import app.config.SdkConfig;

import com.support.module.xiaomi.MiFacade;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    /**
     * The package given the fake signature; the config lookups return it as the app's own package
     * name.
     */
    static final String PKG = "com.norvomex.sdk.common";
    /**
     * Fixed certificate bytes; getKeyHash must equal the Base64 SHA-1 digest of exactly these
     * bytes.
     */
    static final byte[] CERT = {0x30, 0x0d, 0x06, 0x09, 0x2a, 1, 2, 3};
    final SdkConfig cfg = SdkConfig.instance;
    final MockWebServer server = new MockWebServer();
    /**
     * Cache callbacks arrive on other threads; this queue hands them to the test thread, and poll
     * with a timeout keeps a lost callback from hanging the test.
     */
    final LinkedBlockingQueue<String> urls = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Installs CERT as the only signature of PKG in Robolectric's package manager, so the key
        // hash and parameter key are derived from it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(PKG).signatures = new Signature[]{new Signature(CERT)};
        cfg.configFileName = null;
        AppEnv.uuid = null;
        // Port 0 picks a free loopback port; server.url() then gives the real address.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    void launch(Intent intent) {
        // Cleared so the next activity start works out the config file again and rereads whatever
        // the test left in the cache.
        cfg.configFileName = null;
        Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
    }

    String stored() {
        return FileCache.instance.readCache(cfg.configFileName, false, false);
    }

    @Test
    public void onCreateLoadsFacadeAndCallsListeners() {
        launch(new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class).putExtra("push", "hi"));
        assertTrue(AndroidSdk.sdkFacade instanceof MiFacade);
        List<String> logs = ShadowLog.getLogsForTag("UnityPlayerActivity").stream().map(l -> l.msg).collect(Collectors.toList());
        // Only the first four messages are checked, in this order: payment ready, notification
        // data built from the intent extras, initialized, and the server extra from config.
        assertEquals(List.of("onPaymentSystemValid", "onReceiveNotificationData {\"push\":\"hi\"}", "onInitialized",
                "onReceiveServerExtra {\"server\":\"extra\",\"level\":1}"), logs.subList(0, 4));
        ShadowLog.clear();
        launch(null);
        // With no intent the notification data is an empty object, second in the log.
        assertEquals("onReceiveNotificationData {}", ShadowLog.getLogsForTag("UnityPlayerActivity").get(1).msg);
    }

    @Test
    public void configFromAssetThenCopyThenRemote() throws Exception {
        // The first launch finds no cached copy, so it copies the bundled asset (appid 10086) into
        // the cache.
        launch(null);
        assertEquals(10086, cfg.appId);
        assertEquals(10086, new JSONObject(stored()).getInt("appid"));
        // Rewrites the cached copy with appid 7 and points its domain at the mock server, so the
        // next launch must use the cached copy, not the asset.
        JSONObject local = new JSONObject(stored()).put("appid", 7);
        local.getJSONObject("data").put("domain", server.url("/cfg").toString());
        FileCache.instance.writeCache(cfg.configFileName, local.toString().getBytes(), false);
        JSONObject remote = new JSONObject(local.toString()).put("appid", 42);
        remote.getJSONObject("data").put("data", new JSONObject().put("from", "remote"));
        // The remote body is encoded the same way the SDK decodes responses; a plain JSON body
        // would not be accepted.
        server.enqueue(new MockResponse().setBody(AndroidSdk.encodeParams(remote.toString())));
        launch(null);
        assertEquals("/cfg", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The remote reply is saved asynchronously, so this polls up to 100 × 50 ms, about 5 s,
        // until the stored copy holds it.
        for (int i = 0; i < 100 && !stored().contains("remote"); i++) Thread.sleep(50);
        assertEquals(42, cfg.appId);
        // The remote data.data object becomes the extra data returned to the game.
        assertEquals("{\"from\":\"remote\"}", AndroidSdk.getExtraData());
        assertEquals(42, new JSONObject(stored()).getInt("appid"));
    }

    @Test
    public void remoteConfigRulesAndPaymentArray() throws Exception {
        launch(null);
        String before = stored();
        // A reply with an err field, one with v_api 5 and one that is not JSON must each be
        // ignored: appid stays 10086 and the stored copy is unchanged.
        cfg.syncConfig(RuntimeEnvironment.getApplication(), "{\"err\":\"no app\",\"v_api\":4,\"appid\":5}");
        cfg.syncConfig(RuntimeEnvironment.getApplication(), "{\"v_api\":5,\"appid\":6}");
        cfg.syncConfig(RuntimeEnvironment.getApplication(), "not json");
        assertEquals(10086, cfg.appId);
        assertEquals(before, stored());
        // The non-object "x" at index 1 is skipped, and items keep their array index as key, so
        // "b" is under "2", not "1".
        SdkConfig.PaymentConfig pc = new SdkConfig.PaymentConfig(new JSONArray(
                "[{\"feename\":\"a\",\"rmb\":650},\"x\",{\"feename\":\"b\",\"rmb\":100}]"));
        assertEquals(2, pc.paymentItems.size());
        assertEquals("a", pc.paymentItems.get("0").feeName);
        // rmb 650 gives priceYuan 6, so the fractional part is dropped rather than rounded.
        assertEquals(6, pc.paymentItems.get("0").priceYuan);
        assertEquals("b", pc.paymentItems.get("2").feeName);
    }

    @Test
    public void getConfigKeysAndStableUuid() {
        launch(null);
        // Expected values for keys 1 to 10 in order; null entries are keys left unchecked.
        String[] want = {"10086", "https://example.com/leaderboard", "1", null, null, "en", "US", "1", "1.0", PKG};
        for (int k = 1; k <= 10; k++) {
            if (want[k - 1] != null) assertEquals(want[k - 1], AndroidSdk.getConfig(k));
        }
        assertEquals(String.valueOf(AppEnv.env.screenWidth), AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_SCREEN_WIDTH));
        assertTrue(AppEnv.env.screenWidth > 0 && AppEnv.env.screenHeight > 0);
        assertEquals("xiaomi", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_CHANNEL));
        assertEquals("3", AndroidSdk.getConfig(AndroidSdk.SDK_CONFIG_KEY_JSON_VERSION));
        String uuid = AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_UUID);
        // 36 characters is the length of the standard dashed UUID text form.
        assertEquals(36, uuid.length());
        assertEquals(uuid, AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_UUID));
        // Clearing the in-memory uuid and relaunching must give the same value, so it is kept
        // beyond this field.
        AppEnv.uuid = null;
        launch(null);
        assertEquals(uuid, AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_UUID));
        assertEquals("1", AndroidSdk.getConfig(PKG, AndroidSdk.CONFIG_KEY_VERSION_CODE));
        assertEquals("1.0", AndroidSdk.getConfig(PKG, AndroidSdk.CONFIG_KEY_VERSION_NAME));
        // An unknown package gives "0" rather than null or an exception.
        assertEquals("0", AndroidSdk.getConfig("no.such.app", AndroidSdk.CONFIG_KEY_VERSION_CODE));
    }

    @Test
    public void remoteConfigGettersExtraDataAndPrices() throws Exception {
        launch(null);
        assertEquals("hello", AndroidSdk.getRemoteConfigString("welcome"));
        assertEquals(5, AndroidSdk.getRemoteConfigInt("lives"));
        assertEquals(9876543210123L, AndroidSdk.getRemoteConfigLong("seed"));
        assertEquals(0.75, AndroidSdk.getRemoteConfigDouble("ratio"), 0);
        assertTrue(AndroidSdk.getRemoteConfigBoolean("event_on"));
        // Missing keys give fixed defaults: "", Integer.MIN_VALUE, Long.MIN_VALUE,
        // Double.MIN_VALUE and false. Double.MIN_VALUE is the smallest positive double, not a
        // negative value.
        assertEquals("", AndroidSdk.getRemoteConfigString("none"));
        assertEquals(Integer.MIN_VALUE, AndroidSdk.getRemoteConfigInt("none"));
        assertEquals(Long.MIN_VALUE, AndroidSdk.getRemoteConfigLong("none"));
        assertEquals(Double.MIN_VALUE, AndroidSdk.getRemoteConfigDouble("none"), 0);
        assertFalse(AndroidSdk.getRemoteConfigBoolean("none"));
        assertEquals("extra", new JSONObject(AndroidSdk.getExtraData()).getString("server"));
        JSONObject p = new JSONObject(AndroidSdk.getPrice(2));
        assertEquals("com.norvomex.coin300", p.getString("feename"));
        // The price text for item 2 is the ¥ sign, a space, then 30.
        assertEquals("\u00A5 30", p.getString("price"));
        assertEquals(3, new JSONObject(AndroidSdk.getPrices()).length());
    }

    @Test
    public void cacheUrlDownloadsOnceAndReportsFailure() throws Exception {
        launch(null);
        // Records every outcome as "id path" or "fail id" so order and content can be checked.
        AndroidSdk.builder.urlListener = new UrlListener() {
            public void onFailure(int id) { urls.add("fail " + id); }
            public void onSuccess(int id, String path) { urls.add(id + " " + path); }
        };
        String url = server.url("/img.png").toString();
        server.enqueue(new MockResponse().setBody("PNGDATA"));
        AndroidSdk.cacheUrl(7, url);
        String[] got = urls.poll(5, TimeUnit.SECONDS).split(" ");
        assertEquals("7", got[0]);
        assertEquals("PNGDATA", new String(java.nio.file.Files.readAllBytes(new File(got[1]).toPath())));
        // A second request for a cached URL is answered from the file with the same path; the
        // server count below proves no new download.
        AndroidSdk.cacheUrl(8, url);
        assertEquals("8 " + got[1], urls.poll(5, TimeUnit.SECONDS));
        assertEquals(1, server.getRequestCount());
        // A 404 reports failure for that id and must leave no file at its cache path.
        server.enqueue(new MockResponse().setResponseCode(404));
        AndroidSdk.cacheUrl(9, server.url("/missing").toString());
        assertEquals("fail 9", urls.poll(5, TimeUnit.SECONDS));
        assertFalse(new File(FileCache.instance.filePath(server.url("/missing").toString(), true)).exists());
        server.enqueue(new MockResponse().setBody("BG"));
        // The one-argument form returns the future cache path at once while the download runs in
        // the background, tracked in FileCache.pending until it ends.
        String bg = server.url("/bg").toString(), path = AndroidSdk.cacheUrl(bg);
        for (int i = 0; i < 100 && FileCache.instance.pending.containsKey(bg); i++) Thread.sleep(50);
        assertEquals(FileCache.instance.filePath(bg, true), path);
        assertEquals("BG", FileCache.instance.readCache(bg, true, false));
    }

    @Test
    public void errorLogKeepsPercentText() {
        // Lowered so the error call is not filtered out; the message must come through literally,
        // so its percent sign is not treated as a format code.
        app.log.Logger2.level = android.util.Log.VERBOSE;
        app.log.Logger2.error("t", "100% done", new Exception());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "100% done".equals(l.msg)));
    }

    @Test
    public void paramsRoundTripWithCertificateKey() throws Exception {
        launch(null);
        String enc = AndroidSdk.encodeParams("uid=1&coins=60");
        assertNotEquals("uid=1&coins=60", enc);
        assertEquals("uid=1&coins=60", AndroidSdk.decodeParams(enc));
        // Prepending four Base64 characters breaks decoding, and the result is null rather than an
        // exception or garbage.
        assertNull(AndroidSdk.decodeParams("AAAA" + enc));
        // Flag 0 is Base64.DEFAULT, which ends with a newline, hence the trim.
        assertEquals(Base64.encodeToString(MessageDigest.getInstance("SHA").digest(CERT), 0).trim(), AndroidSdk.getKeyHash());
    }
}
