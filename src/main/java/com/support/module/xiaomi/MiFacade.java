/*
 * Connects the Xiaomi game center SDK to the app's SdkFacade interface. Login, exit, privacy
 * consent and in-app payment go through MiCommplatform, while ads, tracking and recording do
 * nothing. Before miUniPay starts, a payment stores its order id and payload in two
 * SharedPreferences files. The entries are deleted once the order is settled, or kept with a paid
 * status when verifying a successful payment fails, so query can re-verify them later. The
 * isPaying flag is shared by pay and its result handlers and blocks a second purchase until the
 * current one ends. Results go to builder.paymentResultListener, so onCreate must store the
 * builder before any payment callback fires.
 */
package com.support.module.xiaomi;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import app.config.SdkConfig;
import app.base.core.AppEnv;
import app.log.Logger2;

import com.alipay.sdk.app.PayResultActivity;
import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.ResultListener;
import com.android.client.SdkFacade;
import com.android.client.TaskFeedback;
import com.android.client.UserCenterListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton: all state lives on the one instance that Instance() returns, including the flags the
 * payment and login callbacks change.
 */
public class MiFacade implements SdkFacade {

    private static final String TAG = "MiFacade";

    /**
     * Created eagerly. The login callback inside pay calls back into this same object through
     * Instance().
     */
    private static final MiFacade _instance = new MiFacade();
    public static MiFacade Instance() { return _instance; }

    /**
     * Final, so it is never null. Login fills openid, platform and name into it, and me() hands
     * out this same object, whose contents change with each login.
     */
    private final JSONObject _me = new JSONObject();
    /**
     * Stored by onCreate even when activity or config is null. Every payment result handler reads
     * paymentResultListener from it.
     */
    private AndroidSdk.Builder builder;
    private boolean _enabled = false;
    private JSONObject _data = null;
    private HashMap<String, String> _productId2Idx = null;
    /**
     * onCreate sets this only while it is still null. sdkInitialized overwrites it
     * unconditionally.
     */
    private Context context;

    private MiFacade() { }

    public void savePlayerInfo(String landId, String landPos, String playerId, String playerName) { }

    /**
     * True from the moment pay passes its config check until a success, failure, cancel or
     * unhandled result code clears it. While it is true, pay reports new requests as cancelled.
     */
    private boolean isPaying = false;
    private JSONObject _paymentData = null;

//***************************** 新广告系统 start*****************************//
    public static final String VIEWTAG_BANNER_AD = "ad_banner";
    /**
     * Passes the placeId of every placement of every full-screen and video ad unit in SdkConfig to
     * the matching loader.
     */
    private void initializeAds() {
        ConcurrentHashMap<String, SdkConfig.AdUnit> bannerAds = SdkConfig.instance.bannerAds;

        for (SdkConfig.AdUnit adUnit : SdkConfig.instance.fullAds.values()) {
            for (SdkConfig.AdUnit.Placement placement : adUnit.placements) {
                buildAndLoadFullAd(placement.placeId);
            }
        }

        for (SdkConfig.AdUnit adUnit : SdkConfig.instance.videoAds.values()) {
            for (SdkConfig.AdUnit.Placement placement : adUnit.placements) {
                buildAndLoadVideoAd(placement.placeId);
            }
        }
    }

    @Override
    public void loadFullAd(String placeId, AdListener listener) {
    }

    @Override
    public void showFullAd(String placeId, AdListener adListener) {
    }

    @Override
    public void showRewardAd(String placeId, AdListener listener) {
    }

    @Override
    public void showBanner(String placeId, int size) {
    }

    @Override
    public void closeBanner() {
    }

    @Override
    public boolean isAdSystemAvailable() {
        // Callers see the ad system as unavailable, which matches the empty show and load methods
        // above.
        return false;
    }

    private static long lastBannerClosedTime = 0L;

    private void buildAndLoadVideoAd(String placeId) {
    }

    private void buildAndLoadFullAd(String placeId) {
    }
    
    @Override
    public void track(String eventName) {

    }

    @Override
    public void track(String eventName, String action) {

    }

    @Override
    public void track(String eventName, String action, String label, int value) {

    }

    @Override
    public void track(String eventName, Map<String, Object> params) {

    }

    //***************************** 新广告系统 end *****************************//

    @Override
    public JSONObject getConfig() {
        return null;
    }

    @Override
    public JSONObject getPaymentDatas() {
        JSONObject result = null;
        try {
            // If rootJson has no "data" object, optJSONObject returns null and the chained call
            // throws NullPointerException. That exception is caught here, and the method returns
            // null.
            result = SdkConfig.instance.rootJson.optJSONObject("data").optJSONObject("payment");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public JSONObject getPaymentData(int index) {
        return null;
    }


// ------------------------------------------------------------------------------------------------- LIFECYCLE START
    @Override
    public void onCreate(Activity activity, JSONObject config, AndroidSdk.Builder builder) {
        // The builder is kept before the null check, so payment listeners still work when the rest
        // of setup is skipped.
        this.builder = builder;
        if(config == null || activity == null)
            return;

        // Keeps the first application context. Later onCreate calls leave it unchanged.
        if(this.context == null) {
            this.context = activity.getApplicationContext();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1024 is the request code used by checkAndRequestPermission. Any other code, or any
        // denied entry, shows the toast. An empty grantResults array counts as all granted and
        // starts initialization.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            initializeGlobalSDK();
        } else {
            Toast.makeText(AppEnv.currentActivity(), "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void continueRecording() {

    }

    @Override
    public void shareRecentRecordVideo(TaskFeedback feedback) {

    }

    @Override
    public boolean isRecordingSupported() {
        return false;
    }

    @Override
    public void startRecording(TaskFeedback feedback) {

    }

    @Override
    public void stopRecording(TaskFeedback feedback) {

    }

    @Override
    public void pauseRecording() {

    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    public boolean hasEnabled() {

        return _enabled;
    }


    public void destroy() {
        // Kills this app's process at once. No further lifecycle callbacks are delivered.
        Process.killProcess(Process.myPid());
    }


    //**************** 支付相关 ***************************/
    private static final int ERROR_CODE_REQUIRE_RECOVER = 9000;

    /**
     * Maps the key "idx:orderId" to the payload string. For example, idx 3 with order u1 is stored
     * under "3:u1".
     */
    private static final String PAYLOAD_FILE = "pay_payload_bills";
    /**
     * Uses the same keys as PAYLOAD_FILE, mapped to one of the PAY_STATUS_ ints below. query only
     * checks that the value is an Integer.
     */
    private static final String UNCHECK_PAYREQUESTID_FILE = "pay_request_ids";

    private static final int PAY_STATUS_INIT = 1;
    private static final int PAY_STATUS_PAIED_NOT_PROCESS = 2;

    /**
     * Overwrites any earlier status for the same key. apply() writes to disk asynchronously.
     */
    private void addRequestIdToCache(int idx, String requestId, int status) {
        AppEnv.env.context.getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE)
                .edit()
                .putInt(idx + ":" + requestId, status)
                .apply();
    }

    /**
     * Clears the key from both files. A key that is absent is simply skipped.
     */
    private void removeCacheRequestId(int idx, String requestId) {
        AppEnv.env.context.getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE)
                .edit()
                .remove(idx + ":" + requestId)
                .apply();

        AppEnv.env.context.getSharedPreferences(PAYLOAD_FILE, Context.MODE_PRIVATE)
                .edit()
                .remove(idx + ":" + requestId)
                .apply();
    }

    /**
     * A negative idx re-verifies every cached order. Otherwise only the first entry with a
     * matching idx is re-verified, and the order in which getAll's map yields entries is not
     * defined. For example, with entries "2:u1" and "5:u2", query(5) skips u1 and verifies u2.
     */
    @Override
    public void query(int idx) {
        try {
            SharedPreferences requestIds = AppEnv.env.context.getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
            Map<String, ?> map = requestIds.getAll();
            boolean isProcess = false;
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry == null) continue;
                Object v = entry.getValue();
                if (v == null || !(v instanceof Integer)) continue;
                int status = (Integer)entry.getValue();
                // Order ids are UUIDs, which contain no ":", so ids[1] is the whole id.
                String[] ids = entry.getKey().split(":");
                // A key whose prefix is not a number throws NumberFormatException here. The catch
                // below then ends the whole scan.
                int id = Integer.parseInt(ids[0]);

                if (idx < 0) { // 查询所有paying得不存在的订单。
                    query(id, ids[1]);
                } else if (idx == id) { // 查询首个paying得不存在的订单。
                    query(id, ids[1]);
                    break;
                }
                isProcess = true;
            }

            if (!isProcess) {
                PayResultActivity.b_2.f0("Process query: no pay to check");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order is marked as paid before verification starts. If the process dies mid-check, the
     * payload entry is still there for query to find.
     */
    private void onPaySuccess(final int idx, final String requestId, final String payload) {
        addRequestIdToCache(idx, requestId, PAY_STATUS_PAIED_NOT_PROCESS);

        AndroidSdk.verifyPurchase(requestId, idx, payload, new ResultListener() {

            @Override
            public void onSuccess() {
                // logPurchase and the success log run only when a listener is set. The cache is
                // cleared and isPaying reset in both cases.
                if (builder.paymentResultListener != null) {
                    if (payload != null) {
                        builder.paymentResultListener.onPaymentSuccessWithPayload(idx, payload);
                    } else {
                        builder.paymentResultListener.onPaymentSuccess(idx);
                    }

                    AndroidSdk.logPurchase(idx, requestId);

                    Logger2.debug(TAG, "[pay] 提交支付成功！" + idx);
                }

                removeCacheRequestId(idx, requestId);
                isPaying = false;
            }

            @Override
            public void onFail() {
                AndroidSdk.showToast("支付校验错误, 支付成功回调，但未能查询订单成功!");
                // Error 9000 makes onPayFailure keep the order with a paid status instead of
                // deleting it, so a later query re-verifies it.
                onPayFailure(idx, requestId, ERROR_CODE_REQUIRE_RECOVER);
            }

            @Override
            public void onFailWithResultCode(int resultCode) {

            }
        }, false);
    }


    /**
     * Only orders that still have a payload entry are re-verified. A status entry without a
     * payload is deleted and skipped. This path never changes isPaying.
     */
    private void query(final int idx, final String requestId) {
        if (requestId == null) return;

        final SharedPreferences payloads = AppEnv.env.context.getSharedPreferences(PAYLOAD_FILE, Context.MODE_PRIVATE);
        if (!payloads.contains(idx + ":" + requestId)) {
            removeCacheRequestId(idx, requestId);
            return;
        }

        AndroidSdk.showToast("发现未发货订单，开始补单。");

        // pay stores a null payload as "", so an order bought without a payload is reported here
        // with "" through onPaymentSuccessWithPayload, while onPaySuccess would call
        // onPaymentSuccess.
        final String payload = payloads.getString(idx + ":" + requestId, "");

        AndroidSdk.verifyPurchase(requestId, idx, payload, new ResultListener() {

            @Override
            public void onSuccess() {
                AndroidSdk.showToast("补单成功！");
                if (builder.paymentResultListener != null) {
                    builder.paymentResultListener.onPaymentSuccessWithPayload(idx, payload);
                    Logger2.debug(TAG, "[pay] 补单！" + idx);
                }

                removeCacheRequestId(idx, requestId);
            }

            @Override
            public void onFail() {
                AndroidSdk.showToast("补单失败！");
                // A failed re-check deletes both entries, so the order is not tried again.
                removeCacheRequestId(idx, requestId);
            }

            @Override
            public void onFailWithResultCode(int resultCode) {

            }
        }, true);
    }


    @Override
    public int pay(int idx) {
        // Same as paying with no payload.
        return pay(idx, null);
    }

    @Override
    public int pay(final int idx, String payload) {
        try {
            // With no signed-in account, this logs in first and calls pay again through the
            // singleton on success; a failed login is reported as a failed payment. Meanwhile 0 is
            // returned and isPaying stays unchanged.
            if (MiCommplatform.getInstance().getMiAccountInfo() == null) {
                MiCommplatform.getInstance().miLogin(AppEnv.currentActivity(), new OnLoginProcessListener() {

                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                        if (accountInfo != null) {
                            MiFacade.Instance().pay(idx, payload);
                        } else {
                            AndroidSdk.toast("小米账号登陆失败，请稍后再试。");
                            if (builder.paymentResultListener != null) builder.paymentResultListener.onPaymentFail(idx);
                        }
                    }
                });
                return 0;
            }

            // A request made while another is in flight is reported as cancelled and returns -1.
            // The running payment keeps its cache entries.
            if (this.isPaying) {
                onPayCancel(idx, null);
                PayResultActivity.b_2.f0("[pay] 提交支付取消，请等待上次支付完成！" + idx);
                return -1;
            }

            SdkConfig.PaymentConfig.PaymentItem feeConfig = null;
            // Payment items are keyed by the index as a string, for example idx 7 is looked up as
            // "7". A missing item is reported as a failure with code -1 before isPaying is set.
            if (SdkConfig.instance.paymentConfig != null &&
                    SdkConfig.instance.paymentConfig.paymentItems.containsKey(String.valueOf(idx))
            ) {
                feeConfig = SdkConfig.instance.paymentConfig.paymentItems.get(String.valueOf(idx));
            } else {
                onPayFailure(idx, null,  -1);
                PayResultActivity.b_2.f0("[pay] 该计费点没有配置或者没有数据，请检查！" + idx);

                return -1;
            }
            this.isPaying = true;

            MiBuyInfo miBuyInfo = new MiBuyInfo();
            if (payload != null) {
                miBuyInfo.setCpUserInfo(payload);
            }

            // A fresh UUID for each attempt is both the Xiaomi order id and the cache key suffix,
            // so repeated purchases of one idx never share an entry.
            final String orderId = UUID.randomUUID().toString();

            miBuyInfo.setCpOrderId(orderId);

            // The configured feeName becomes the product code and amount becomes the count.
            miBuyInfo.setProductCode(feeConfig.feeName);
            miBuyInfo.setCount(feeConfig.amount);

            // 先把支付数据存起来，用于补单
            final SharedPreferences payloads = AppEnv.env.context.getSharedPreferences(PAYLOAD_FILE, Context.MODE_PRIVATE);
            // The payload and INIT status are written before miUniPay starts. A payment that
            // completes while the app is killed can then still be found by query().
            // A null payload is stored as "": putString(null) would remove the key and query() drop the order.
            payloads.edit().putString(idx + ":" + orderId, payload == null ? "" : payload).apply();

            // INIT marks an order that was started but whose result is not yet known.
            addRequestIdToCache(idx, orderId, PAY_STATUS_INIT);

            MiCommplatform.getInstance().miUniPay(AppEnv.currentActivity(), miBuyInfo, new OnPayProcessListener() {

                @Override
                public void finishPayProcess(int code) {

                    // Only 0 (success), -18003 (failure) and -18004 (cancel) are handled. Any
                    // other code ends the payment and leaves the cached entries as they are.
                    switch(code) {
                        case 0:
                            onPaySuccess(idx, orderId, payload);
                            break;

                        case -18003:
                            onPayFailure(idx, orderId, -18003);
                            break;

                        case -18004:
                            onPayCancel(idx, orderId);
                            break;

                        default:
                            isPaying = false;
                            break;
                    }
                }
            });
        } catch (Throwable e) {
            // Exceptions are only logged. No listener callback is made, and -1 is returned.
            Logger2.error(TAG, "pay exception", e);
        }

        return -1;
    }
    

    /**
     * A null requestId removes the key "idx:null", which pay never writes, so nothing else is
     * touched, and leaves isPaying to the payment that is still running.
     */
    private void onPayCancel(int idx, String requestId) {

        if (builder.paymentResultListener != null) {
            builder.paymentResultListener.onPaymentCanceled(idx);
            PayResultActivity.b_2.f0("[pay] 提交支付取消！" + idx);
        }

        if (requestId != null) this.isPaying = false;
        removeCacheRequestId(idx, requestId);
    }

    /**
     * Code 9000 keeps the order with a paid status for query to recover. Any other code deletes
     * both entries. isPaying is always cleared.
     */
    private void onPayFailure(int idx, String requestId, int errorCode) {

        if (builder.paymentResultListener != null) {
            builder.paymentResultListener.onPaymentFail(idx);
            String message = "[pay] 提交支付失败！" + idx + ", errorCode = " + errorCode;
            // The message is built whenever a listener exists, but it is written only when
            // Logger2.level allows ERROR.
            if (Logger2.level <= Log.ERROR) {
                Logger2.log(Log.ERROR, TAG, message, null);
            }
        }

        if (errorCode == ERROR_CODE_REQUIRE_RECOVER) {
            addRequestIdToCache(idx, requestId, PAY_STATUS_PAIED_NOT_PROCESS);
        } else {
            removeCacheRequestId(idx, requestId);
        }

        this.isPaying = false;
    }
    //****************

    @Override
    public boolean hasPlatformQuit() { return true; }

    @Override
    public boolean hasPhotoWritePermission() { return false; }

    @Override
    public void openSettingPage() {

    }

    @Override
    public void requestPhotoWritePermission() {

    }

    // 获取正在使用的支付平台名称
    @Override
    public String getProviderPlatformName() { return "xiaomi"; }

    @Override
    public boolean isLogin() { return this._isLogin; }


    /***
     * 调用该函数无任何反应
     */
    @Override
    public void pauseGame() {

    }


    @Override
    public void onQuit() {
        // Any exit code other than 10001 returns without action, so the game keeps running.
        MiCommplatform.getInstance().miAppExit(AppEnv.currentActivity(), new OnExitListner() {
            @Override
            public void onExit(int code) {
                // 10001 时结束进程
                if (code == 10001) {
                    Process.killProcess(Process.myPid());
                }
            }
        });

    }

    private boolean _isLogin = false;
    @Override
    public void login(String data, final UserCenterListener listener) {
        AndroidSdk.debugToast("game login: begin");
        // The agreement is passed to the SDK on every login, before miLogin.
        MiCommplatform.getInstance().onUserAgreed(AppEnv.currentActivity());
        MiCommplatform.getInstance().miLogin(AppEnv.currentActivity(), new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // _me is final and never null, so only a null accountInfo leads to failure.
                if (_me == null || accountInfo == null) {
                    _isLogin = false;
                    listener.onLoginFailed("failed");
                } else {
                    try {
                        Logger2.debug(TAG, "sign in openID: " + accountInfo.getUid());
                        // put replaces earlier values, so a new login overwrites the previous
                        // account's fields.
                        _me.put("openid", accountInfo.getUid());
                        _me.put("platform", "xiaomi");
                        _me.put("name", accountInfo.getNikename());
                        _isLogin = true;

                        // The listener is told about success before the permission step, which may
                        // defer Adjust until onRequestPermissionsResult.
                        listener.onLoginSuccess("xiaomi", accountInfo.getUid());
                        // On API 23 and above, Adjust starts here only if both permissions are
                        // already granted. Otherwise it starts after the user grants them.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkAndRequestPermission()) {
                                initializeGlobalSDK();
                            }
                        } else {
                            initializeGlobalSDK();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger2.error(TAG, "login exception", e);
                    }

                }
            }
        });
    }

    @Override
    public void logout() {
        // Only the flag is cleared. _me still holds the last account's fields.
        this._isLogin = false;
    }

    @Override
    public JSONObject me() { return this._me; }



    @Override
    public void sdkInitialized(Context context) {
        // Replaces the context unconditionally, unlike onCreate.
        this.context = context;
    }


    /**
     * Can run more than once: after each successful login with permissions, and after each granted
     * result with code 1024.
     */
    private void initializeGlobalSDK() {
        // -- Adjust
        AndroidSdk.initAdjust(AppEnv.currentActivity());

    }

    /***
     * 动态6.0权限 start
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkAndRequestPermission() {
        // 强制声明的权限
        Activity activity = AppEnv.currentActivity();

        // Only READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are checked. Returns true when both are
        // granted. Otherwise it asks for the missing ones with code 1024 and returns false.
        List<String> lackedPermission = new ArrayList<>();

        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接返回true
        if (lackedPermission.size() == 0) {
            return true;
        }

        // 请求权限方法
        String[] requestPermissions = new String[lackedPermission.size()];

        // The array is pre-sized to the list, so toArray fills it in place.
        lackedPermission.toArray(requestPermissions);

        // 这个触发下面onRequestPermissionsResult这个回调
        activity.requestPermissions(requestPermissions, 1024);

        return false;

    }

    /**
     * Returns false on the first denied entry. An empty array returns true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    /***
     * 动态6.0权限 end
     */

    @Override
    public void showPrivacy() { }

    @Override
    public void showUserAgreement() { }

    @Override
    public void showGameProtocol() { }

    @Override
    public void onPrivacyPolicyAgreed() {

        // Tells the SDK that the user agreed, then stores privacy_agreed = 1 in the "_privacy"
        // preferences. Any Throwable is printed and ignored, which can leave the flag unwritten.
        try {
            MiCommplatform.getInstance().onUserAgreed(AppEnv.currentActivity());
            AppEnv.currentActivity().getSharedPreferences("_privacy", Context.MODE_PRIVATE).edit().putInt("privacy_agreed", 1).apply();
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }
}
