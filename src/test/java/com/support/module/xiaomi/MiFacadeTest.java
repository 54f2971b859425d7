/*
 * Tests MiFacade through AndroidSdk's static API against a MiCommplatform test double whose login
 * result, pay code and exit code are set with static setters. Rec records payment and login
 * callbacks as strings in arrival order, so assertions compare whole lists. Open orders are kept
 * in two preference files: "pay_request_ids" maps order keys to an int state and
 * "pay_payload_bills" maps them to payloads; each test checks they end empty. Adjust's static
 * config and events show whether analytics started and what was tracked.
 */
package com.support.module.xiaomi;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.android.client.AndroidSdk;
import com.android.client.PaymentSystemListener;
import com.android.client.UnityPlayerActivity;
import com.android.client.UserCenterListener;
import com.parfka.adjust.sdk.Adjust;
import com.parfka.adjust.sdk.AdjustEvent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiFacadeTest {

    /**
     * Serves as both payment and user-center listener so one ordered list shows how login and
     * payment callbacks interleave.
     */
    static class Rec implements PaymentSystemListener, UserCenterListener {
        final List<String> got = new ArrayList<>();
        public void onPaymentSystemValid() { }
        public void onPaymentSuccess(int idx) { got.add("ok " + idx); }
        public void onPaymentSuccessWithPayload(int idx, String p) { got.add("ok " + idx + " " + p); }
        public void onPaymentCanceled(int idx) { got.add("cancel " + idx); }
        public void onPaymentFail(int idx) { got.add("fail " + idx); }
        public void onLoginSuccess(String platform, String id) { got.add("login " + platform + " " + id); }
        public void onLoginFailed(String reason) { got.add("loginFailed " + reason); }
    }

    private final Rec rec = new Rec();
    private Activity act;

    @Before
    public void setUp() {
        // These settings are static and outlive a test, so each test starts from successful login,
        // pay code -18003 and exit code 10001.
        MiCommplatform.setLoginFails(false);
        MiCommplatform.setPayCode(-18003);
        MiCommplatform.setExitCode(10001);
        act = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Registers Rec for payment and login callbacks; the activity's own start-up is already
        // done.
        AndroidSdk.onCreate(act, new AndroidSdk.Builder().setPaymentListener(rec).setUserCenterListener(rec));
        // Cleared after start-up so only what each test triggers is seen.
        Adjust.config = null;
        Adjust.events.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs(String name) {
        return act.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void signOut() {
        MiCommplatform.setLoginFails(true);
        // A failed login leaves the double with no signed-in account; success is turned back on so
        // later calls can sign in.
        MiCommplatform.getInstance().miLogin(act, (code, account) -> { });
        MiCommplatform.setLoginFails(false);
    }

    @Test
    public void loginSignsInLocalAccountThenChecksPermissions() throws Exception {
        AndroidSdk.login("xiaomi", rec);
        idle();
        JSONObject me = new JSONObject(AndroidSdk.me());
        // Exactly one callback, carrying the platform name and the openid that me() reports.
        assertEquals(List.of("login xiaomi " + me.getString("openid")), rec.got);
        assertEquals("xiaomi", me.getString("platform"));
        assertFalse(me.getString("name").isEmpty());
        assertTrue(AndroidSdk.isLogin());
        // Without granted permissions, login asks for them with request code 1024 and Adjust is
        // not started.
        assertEquals(1024, shadowOf(act).getLastRequestedPermission().requestCode);
        assertNull(Adjust.config);

        // Once both permissions are granted, the next login starts Adjust.
        shadowOf(act.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        AndroidSdk.login("xiaomi", rec);
        idle();
        assertNotNull(Adjust.config);
        AndroidSdk.logout();
        assertFalse(AndroidSdk.isLogin());

        MiCommplatform.setLoginFails(true);
        AndroidSdk.login("xiaomi", rec);
        idle();
        // The third entry, after two successful logins, is the failed login.
        assertEquals("loginFailed failed", rec.got.get(2));
    }

    @Test
    public void payIsAnsweredUnpaidAndItsOrderCleared() {
        // With no account and login failing, pay answers fail without reaching payment.
        signOut();
        MiCommplatform.setLoginFails(true);
        AndroidSdk.pay(1, "p1");
        idle();
        MiCommplatform.setLoginFails(false);
        // With login working, pay signs in first, and pay code -18003 still ends in fail; no order
        // is left stored either time.
        AndroidSdk.pay(1, "p1");
        idle();
        assertNotNull(MiCommplatform.getInstance().getMiAccountInfo());
        assertEquals(List.of("fail 1", "fail 1"), rec.got);
        assertTrue(prefs("pay_request_ids").getAll().isEmpty());

        MiCommplatform.setPayCode(-18004);
        // Pay code -18004 with no idle leaves the order stored with state 1 and its payload; the
        // callback is still pending.
        AndroidSdk.pay(2, "p2");
        String key = prefs("pay_request_ids").getAll().keySet().iterator().next();
        assertEquals(1, prefs("pay_request_ids").getInt(key, 0));
        assertEquals("p2", prefs("pay_payload_bills").getString(key, null));
        // After idling, the new order 3 and the pending order 2 are both answered as canceled, 3
        // first.
        AndroidSdk.pay(3);
        idle();
        // An index with no payment item fails at once, with no idle needed.
        AndroidSdk.pay(99);
        assertEquals(List.of("fail 1", "fail 1", "cancel 3", "cancel 2", "fail 99"), rec.got);
        assertTrue(prefs("pay_request_ids").getAll().isEmpty());
        assertTrue(prefs("pay_payload_bills").getAll().isEmpty());
    }

    @Test
    public void paidOrdersAreDeliveredTrackedAndCleared() {
        // Pay code 0 completes payment.
        MiCommplatform.setPayCode(0);
        AndroidSdk.pay(1);
        idle();
        AndroidSdk.pay(2, "p2");
        idle();
        // The payload is appended only when one was given.
        assertEquals(List.of("ok 1", "ok 2 p2"), rec.got);
        // The second tracked event belongs to the purchase of item 2, whose item id comes from
        // config.
        AdjustEvent event = Adjust.events.get(1);
        assertEquals("iap_purchased", event.eventToken);
        assertEquals("com.norvomex.coin300", event.partnerParameters.get("itemid"));
        assertTrue(prefs("pay_request_ids").getAll().isEmpty());
        assertTrue(prefs("pay_payload_bills").getAll().isEmpty());
    }

    @Test
    public void orderWithoutPayloadIsRecoveredAfterKill() {
        MiCommplatform.setPayCode(0);
        // Without an idle the payment callback never runs, as if the process died first.
        AndroidSdk.pay(1); // the app is killed before billing answers
        AndroidSdk.query(1);
        // query delivers it with an empty payload, hence the trailing space.
        assertEquals(List.of("ok 1 "), rec.got);
    }

    @Test
    public void queryRecoversCachedPaidOrdersWithPayload() {
        // Keys are "index:id"; state 2 marks orders query should deliver. "3:c" has no payload.
        prefs("pay_request_ids").edit().putInt("1:a", 2).putInt("2:b", 2).putInt("3:c", 2).commit();
        prefs("pay_payload_bills").edit().putString("1:a", "p1").putString("2:b", "p2").commit();
        // Querying one index delivers only that order and leaves the others stored.
        AndroidSdk.query(2);
        assertEquals(List.of("ok 2 p2"), rec.got);
        assertTrue(prefs("pay_request_ids").contains("1:a"));
        // -1 queries every stored order: "1:a" is delivered with p1, "3:c" without a payload gets
        // no callback, and all entries are removed.
        AndroidSdk.query(-1);
        assertEquals(List.of("ok 2 p2", "ok 1 p1"), rec.got);
        assertTrue(prefs("pay_request_ids").getAll().isEmpty());
        assertTrue(prefs("pay_payload_bills").getAll().isEmpty());

        ShadowLog.clear();
        AndroidSdk.query(-1);
        // With nothing stored, query only logs.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("no pay to check")));
    }

    @Test
    public void quitEndsProcessOnlyOnConfirmedExit() {
        // Only exit code 10001 ends the process; 10002 leaves it running.
        MiCommplatform.setExitCode(10002);
        AndroidSdk.onQuit();
        idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        MiCommplatform.setExitCode(10001);
        AndroidSdk.onQuit();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void permissionResultStartsSdkOrAsksForPermissions() {
        String[] perms = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
        // Request 1024 with one denial shows a toast and does not start Adjust.
        AndroidSdk.onRequestPermissionsResult(1024, perms, new int[]{0, -1});
        assertNull(Adjust.config);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
        ShadowToast.reset();
        // A toast is shown for request code 1 even though everything is granted.
        AndroidSdk.onRequestPermissionsResult(1, perms, new int[]{0, 0});
        assertNotNull(ShadowToast.getLatestToast());
        // Request 1024 with all granted starts Adjust.
        AndroidSdk.onRequestPermissionsResult(1024, perms, new int[]{0, 0});
        assertNotNull(Adjust.config);
    }

    @Test
    public void privacyAgreementIsStored() {
        AndroidSdk.sdkFacade.onPrivacyPolicyAgreed();
        // Stored in "_privacy" as privacy_agreed, separate from the "_privacy_" file that
        // PrivacyActivity uses.
        assertEquals(1, prefs("_privacy").getInt("privacy_agreed", 0));
    }

    @Test
    public void paymentDatasComeFromConfig() throws Exception {
        // Prices are keyed by item index as text, with rmb kept as an int.
        JSONObject datas = new JSONObject(AndroidSdk.getPrices());
        assertEquals("com.norvomex.coin60", datas.getJSONObject("1").getString("feename"));
        assertEquals(1800, datas.getJSONObject("3").getInt("rmb"));
        assertEquals("com.norvomex.vip", new JSONObject(AndroidSdk.getPrice(3)).getString("feename"));
        assertEquals("xiaomi", AndroidSdk.getCNProviderName());
    }
}
