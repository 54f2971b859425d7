/*
 * Static entry point through which a game reaches login, payment, ads, analytics, config lookups,
 * notch handling, URL caching and key-value storage, mostly by forwarding to a SdkFacade instance
 * loaded by reflection from manifest meta-data. onCreate(Activity, Builder) must run first. It
 * loads the facade and stores the activity and listeners. It then sets up MMKV storage, the file
 * cache, SdkConfig, the signing-key-derived AES key and the Adjust tracker, and reports
 * launch-intent extras and initialization to the SdkResultListener. Ad calls turn a tag into the
 * first placement id from SdkConfig and post the facade call to the UI thread, while track calls
 * send both a facade event and an Adjust event tagged with the stored user id.
 */
package com.android.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.base.core.AppEnv;
import app.base.core.CachedCallbackTask;
import app.base.core.DownloadTask;
import app.base.core.FileCache;
import app.base.core.PrefetchTask;
import app.base.core.SignatureUtils;
import app.config.SdkConfig;
import app.log.Logger2;
import app.display.notch.NotchManager;

import com.alipay.sdk.app.PayResultActivity;
import com.android.view.ImmersiveDialog;
import com.norvomex.auth.IvyAuthFacade;
import com.parfka.adjust.sdk.Adjust;
import com.parfka.adjust.sdk.AdjustConfig;
import com.parfka.adjust.sdk.AdjustEvent;
import com.parfka.adjust.sdk.AdjustFactory;
import com.parfka.adjust.sdk.LogLevel;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidSdk {
    public static final String TAG = AndroidSdk.class.getSimpleName();

    /**
     * Fallback ad tag: showFullAd and the reward-ad overloads switch to it for unknown tags, and
     * the no-tag overloads of showRewardAd, showBanner, hasRewardAd and closeBanner pass it
     * directly.
     */
    public static final String TAG_DEFAULT = "default";

    /**
     * Keys for getConfig(int); CONFIG_KEY_VERSION_CODE and CONFIG_KEY_VERSION_NAME are also the
     * only keys getConfig(String, int) answers, and any value without a case yields an empty
     * string.
     */
    public static final int CONFIG_KEY_APP_ID = 1;
    public static final int CONFIG_KEY_LEADER_BOARD_URL = 2;
    public static final int CONFIG_KEY_API_VERSION = 3;
    public static final int CONFIG_KEY_SCREEN_WIDTH = 4;
    public static final int CONFIG_KEY_SCREEN_HEIGHT = 5;
    public static final int CONFIG_KEY_LANGUAGE = 6;
    public static final int CONFIG_KEY_COUNTRY = 7;
    public static final int CONFIG_KEY_VERSION_CODE = 8;
    public static final int CONFIG_KEY_VERSION_NAME = 9;
    public static final int CONFIG_KEY_PACKAGE_NAME = 10;
    public static final int CONFIG_KEY_UUID = 11;
    public static final int CONFIG_KEY_CHANNEL = 20;
    public static final int SDK_CONFIG_KEY_JSON_VERSION = 21; //获取SDK JSON配置文件的版本

    /**
     * Values for the hideBehavior argument of showNativeBanner.
     */
    public static final int HIDE_BEHAVIOR_AUTO_HIDE = 1;
    public static final int HIDE_BEHAVIOR_HIDDEN = 2;

    public static final int HIDE_BEHAVIOR_NO_HIDE = 3;

    /**
     * NativeBanner 位置
     */
    public static final int POS_LEFT_TOP = 1;
    /**
     * Position codes for the pos/position arguments; showBanner hands the int unchanged to
     * sdkFacade.showBanner.
     */
    public static final int POS_LEFT_BOTTOM = 2;

    public static final int POS_CENTER_TOP = 3;
    public static final int POS_CENTER_BOTTOM = 4;

    public static final int POS_CENTER = 5;
    public static final int POS_RIGHT_TOP = 6;

    public static final int POS_RIGHT_BOTTOM = 7;

    /**
     * NativeAdType
     */

    public static final int NATIVE_AD_TYPE_OUR = 1;
    public static final int NATIVE_AD_TYPE_ALL = 2;

    public static boolean paid = false;

    /**
     * fullTag
     */

    public static final String FULL_TAG_START = "start";
    /**
     * Tag strings a game may pass as a full-ad tag; getFullTagPause returns FULL_TAG_PAUSE.
     */
    public static final String FULL_TAG_PAUSE = "pause";
    public static final String FULL_TAG_EXIT = "exit";

    public static final String FULL_TAG_PASS_LEVEL = "passlevel";

    public static final String VIEWTAG_BANNER_AD = "ad_banner";

    /**
     * Name of the object under rootJson.data that the getRemoteConfig* methods read when the
     * facade config lacks the key.
     */
    private static final String REMOTECONFIG = "remoteconfig";     //远程配置字段

    public static final String FULL_TAG_CUSTOM = "custom";

    /**
     * Key looked up under rootJson.data by initAdjust; a non-empty value there takes precedence
     * over the base URL from manifest meta-data.
     */
    private static final String SP_KEY_PARFKA_URL = "parfkaUrl";

    /**
     * Created once in onCreate(Activity, Builder) by reflection; most methods dereference it
     * without a null check, so they require that onCreate has loaded it first.
     */
    public static SdkFacade sdkFacade;

    /**
     * Copied from the Builder in onCreate, which also calls its onPaymentSystemValid right away.
     */
    public static PaymentSystemListener paymentResultListener;

    /**
     * Replaced by registerAdEventListener; onCreate installs a plain AdEventListener when the
     * builder supplies none, so after onCreate it is never null.
     */
    public static AdEventListener adEventListener;

    public static UserCenterListener userCenterListener;

    /**
     * Set by onCreate and refreshed by onResume; many methods call get() on it directly, so
     * calling them before onCreate throws, and a collected activity yields null.
     */
    public static WeakReference<Activity> activityWeakReference;

    /**
     * Kept so that displayGameMessage and cacheUrl can reach the sdkResultListener and urlListener
     * after onCreate returns.
     */
    public static Builder builder;

    /**
     * 32-character AES key text built by key() from the app's signing certificate; null until
     * key() runs or when no signature could be read, in which case encodeParams and decodeParams
     * return null.
     */
    private static String keyHash;
    /**
     * Sixteen bytes, the AES block size required for a CBC IV; key() also copies its leading bytes
     * as padding onto keyHash.
     */
    private static byte[] ivBytes = new byte[]{'0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0'};

    /**
     * Context-only setup: creates the cache in the "risesdk" directory and loads SdkConfig,
     * without the facade, key or analytics work of the Activity overload.
     */
    public static void onCreate(Context context) {
        AppEnv.env.initCache(context, "risesdk", ".cache");
        SdkConfig.instance.init(context);
    }

    /**
     * Updates both this class's and AppEnv's activity references so later calls such as share,
     * alert and getKeyHash target the resumed activity.
     */
    public static void onResume(Activity activity) {
        Adjust.onResume();
        activityWeakReference = new WeakReference<>(activity);
        AppEnv.env.activity = new WeakReference<>(activity);
        sdkFacade.onResume(activity);
    }

    /**
     * Unlike onResume, onStart and onStop skip the facade when onCreate never loaded it;
     * activityWeakReference must still have been set.
     */
    public static void onStart() {
        if (sdkFacade != null) {
            sdkFacade.onStart(activityWeakReference.get());
        }
    }

    public static void onStop() {
        if (sdkFacade != null) {
            sdkFacade.onStop(activityWeakReference.get());
        }
    }

    /**
     * Passes whatever the weak reference still holds, which is null if the activity was already
     * collected.
     */
    public static void onDestroy() {
        sdkFacade.onDestroy(activityWeakReference.get());
    }

    /**
     * Finishes the given activity when non-null; no facade or analytics call happens here.
     */
    public static void onKill(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Uses AppEnv.currentActivity() rather than activityWeakReference, so the facade gets the
     * activity AppEnv last recorded.
     */
    public static void onPause() {
        Adjust.onPause();
        sdkFacade.onPause(AppEnv.currentActivity());
    }

    public static boolean isLogin() {
        return sdkFacade.isLogin();
    }

    public static void login(String platform, UserCenterListener listener) {
        sdkFacade.login(platform, listener);
    }

    public static boolean isPaymentValid() {
        return true;
    }

    /**
     * Returns the raw data JSON from SdkConfig, or "{}" when none was loaded; onCreate passes the
     * same string to onReceiveServerExtra.
     */
    public static String getExtraData() {
        String s = SdkConfig.instance.dataJson;
        if (s == null) s = "{}";
        Logger2.debug(TAG, "Game request extra data: " + s);
        return s;
    }

    /**
     * Serializes the facade's current user object; a null result becomes "{}" so callers always
     * get valid JSON text.
     */
    public static String me() {
        JSONObject d = sdkFacade.me();
        return d != null ? d.toString() : "{}";
    }

    public static String friends() {
        return null;
    }

    public static boolean hasGDPR() {
        return false;
    }

    public static void resetGDPR() {

    }

    public static void resetIdCheck() {

    }

    public static boolean hasNativeAd(String adName) {
        return false;
    }

    public static int getDefaultNativeLayoutId(boolean isFull) {
        return 0;
    }

    public static void loadNativeAd(String adName, int adLayoutId,
                                    ClientNativeAd.NativeAdLoadListener adLoadListener, ClientNativeAd.NativeAdClickListener adClickListener) {

    }

    public static void loadNativeAd(String adName, int adLayoutId,
                                    ClientNativeAd.NativeAdLoadListener adLoadListener) {

    }

    public static View peekNativeAdView(String adName,int adLayoutId,ClientNativeAd.NativeAdClickListener adClickListener) {
        return null;
    }

    public static View peekNativeAdViewWithLayout(String adName,int adLayoutId, int layoutWidth,ClientNativeAd.NativeAdClickListener adClickListener) {
        return null;
    }

    public static View peekNativeAdScrollViewWithLayout(String adName,int adLayoutId, int layoutHeight,int layoutWidth,ClientNativeAd.NativeAdClickListener adClickListener,ClientNativeAd.NativeAdScrollListener adScrollListener) {
        return null;
    }

    public static void showNativeAdScrollView(String adName,int x,int y) {

    }

    public static void clickNativeAd(String adName) {

    }

    public static void closeNativeAd(String adName) {

    }

    public static void hideNativeAdScrollView(String adName) {

    }

    public static View peekNativeAdScrollView(String adName,int x,int y,  ClientNativeAd.NativeAdClickListener adClickListener) {
        return null;
    }

    public static View peekNativeAdScrollView(String adName,int x,int y, ClientNativeAd.NativeAdClickListener adClickListener,ClientNativeAd.NativeAdScrollListener adScrollListener) {
        return null;
    }

    public static View peekNativeAdScrollViewWithLayout(String adName,int adLayoutId,int ymarginLeft,int ymarginRight,int y,  ClientNativeAd.NativeAdClickListener adClickListener,ClientNativeAd.NativeAdScrollListener adScrollListener) {
        return null;
    }

    public static void reLoadNativeAd(String adName, View adView, ClientNativeAd.NativeAdLoadListener adLoadListener) {

    }

    public static void reLoadNativeAd(String adName, View adView,ClientNativeAd.NativeAdLoadListener adLoadListener,ClientNativeAd.NativeAdClickListener adClickListener) {

    }

    public static void destroyNativeAdView(String adName, View adView) {

    }

    public static void destroyBannerView(String tag, View bannerView) {

    }

    public static View getBannerView(String tag) {
        FrameLayout rootView = (FrameLayout) AppEnv.currentActivity().getWindow().getDecorView().getRootView();
        return null;
    }

    public static void setIdCardVerified(int age) {

    }

    public static int getIdCardVerifyedAge() {
        return 0;
    }

    /**
     * Logs and returns early when SdkConfig has no native ad under adName.
     */
    public static void hideNativeBanner(String adName) {
        PayResultActivity.b_2.f0("hideNativeBanner called");
        SdkConfig config = SdkConfig.instance;
        if (!config.nativeAds.containsKey(adName)) {
            Log.e(TAG, "hideNativeBanner ad : " + adName + " not exists");
            return;
        }
        SdkConfig.AdUnit adUnit = config.nativeAds.get(adName);
        String placeId = adUnit.placements.get(0).placeId;
    }

    /**
     * Posts to the current activity's UI thread and asks the auth facade for its policy dialog
     * with the flag true; showUserAgreementDialog does the same with false, and both click
     * listeners do nothing.
     */
    public static void showPrivacyDialog() {
        AppEnv.currentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IvyAuthFacade.Singleton.INSTANCE.facade.showPolicyDialog(AppEnv.currentActivity(),true, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });
    }

    public static void showUserAgreementDialog() {
        AppEnv.currentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IvyAuthFacade.Singleton.INSTANCE.facade.showPolicyDialog(AppEnv.currentActivity(),false, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });
    }

    /**
     * The activity is captured on the calling thread, then the long toast is posted through
     * AppEnv.runOnUi, so the caller may be on any thread.
     */
    public static final void showToast(String message) {
        Activity activity = AppEnv.currentActivity();
        AppEnv.runOnUi(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void toast(String message) {
        showToast(message);
    }

    /**
     * The activity is checked again on the UI thread because the weak reference may be cleared
     * between posting and running; if it is gone, no dialog appears.
     */
    public static void alert(final String title, final String message) {
        AppEnv.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (activityWeakReference != null && activityWeakReference.get() != null) {
                    AlertDialog dialog = new AlertDialog.Builder(activityWeakReference.get())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
                    dialog.show();
                }
            }
        });
    }

    /**
     * Payment calls are posted through AppEnv.runOnUi and return before the facade call runs, so
     * the caller gets no result here.
     */
    public static void pay(int payCode) {
        AppEnv.runOnUi(new Runnable() {
            @Override
            public void run() {
                sdkFacade.pay(payCode);
            }
        });
    }

    public static void pay(int payCode,String orderId) {
        AppEnv.runOnUi(new Runnable() {
            @Override
            public void run() {
                sdkFacade.pay(payCode, orderId);
            }
        });
    }

    public static void query(int payCode) {
        AppEnv.runOnUi(new Runnable() {
            @Override
            public void run() {
                sdkFacade.query(payCode);
            }
        });
    }

    public static void pay(int payCode, PaymentSystemListener listener) {
        pay(payCode); // 暂不处理 listener
    }

    public static void query(int payCode, PaymentSystemListener listener) {
        query(payCode); // 暂不处理 listener
    }

    /**
     * Does nothing unless SdkConfig's data has "debug" set to true; then it logs the text and
     * shows a long toast on the given activity.
     */
    public static void debugToast(Activity activity, String info) {
        if(SdkConfig.instance.getDataBoolean("debug",false)) {
            Logger2.debug(TAG, ">>> " + info);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, info, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Same debug gate, but targets activityWeakReference and silently skips the toast when it is
     * unset or cleared; the reference is read again inside the runnable.
     */
    public static void debugToast(String info) {
        if(SdkConfig.instance.getDataBoolean("debug",false)) {
            Logger2.debug(TAG, ">>> " + info);
            if(activityWeakReference != null && activityWeakReference.get() != null)
                activityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activityWeakReference.get(), info, Toast.LENGTH_LONG).show();
                    }
                });
        }
    }

    /**
     * Only the key "af_customer_user_id" has an effect: its value becomes userId, which
     * logPurchase and the track methods attach as the "roleId" partner parameter. Other keys are
     * ignored.
     */
    public static void setUserProperty(String key, String value) {
        if ("af_customer_user_id".equals(key)) {
            userId = value;
        }
    }

    /**
     * Opens the market page for this app's own package with the "rate" argument; any exception is
     * swallowed. Requires onCreate to have set activityWeakReference.
     */
    public static void rateUs() {
        if (activityWeakReference.get() != null) {
            try {
                AppEnv.openMarket(AppEnv.env.context.getPackageName(), "rate");
            } catch (Exception e) {
            }
        }
    }

    public static void like() {
    }

    /**
     * Builds a plain-text ACTION_SEND intent with a fixed link and NEW_TASK flags, which lets it
     * start from the application context.
     */
    public static void share() {
        if (activityWeakReference.get() != null) {
            AppEnv env = AppEnv.env;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.baidu.com");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

            // If AppEnv.isAppInstalled reports either of two fixed package names, the intent is
            // started as is; otherwise its package is cleared and a system chooser is shown, with
            // failures only printed.
            if (AppEnv.isAppInstalled("com.facebook.katana", shareIntent)) {
                env.context.startActivity(shareIntent);
            } else if (AppEnv.isAppInstalled("com.facebook.orca", shareIntent)) {
                env.context.startActivity(shareIntent);
            } else {
                try {
                    shareIntent.setPackage(null);
                    env.context.startActivity(Intent.createChooser(shareIntent,
                            "Nice play share").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getCNProviderName() {
        return sdkFacade.getProviderPlatformName();
    }

    public static void moreGame() {

    }

    public static void share(String text) {
        share();
    }

    public static void challenge(String text, String id) {

    }

    public static void invite() {

    }

    public static void logout() {
        sdkFacade.logout();
    }

    /**
     * Returns "" when the activity is gone; the hash comes from SignatureUtils and is separate
     * from the keyHash field that key() builds.
     */
    public static String getKeyHash() {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            Log.e(TAG, "Activity is not initialized, forgot onCreate?");
            return "";
        }
        return SignatureUtils.getKeyHash(activity);
    }

    /**
     * Returns the manifest meta-data value for key as text via String.valueOf, so an integer 5
     * comes back as "5"; a missing package, bundle or key yields null.
     */
    public static String getMetaData(Context context, String key) {
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        Bundle metaData = appInfo.metaData;
        if (metaData != null && metaData.get(key) != null) {
            return String.valueOf(metaData.get(key));
        }
        return null;
    }

    /**
     * Inverse of encodeParams: URL-safe, unwrapped Base64 is decoded, then decrypted with
     * AES/CBC/PKCS5 using keyHash and ivBytes. Any failure returns null, including a null keyHash
     * before key() ran or text encrypted under another signing key.
     */
    public static String decodeParams(String params) {
        try {
            PayResultActivity.b_2.f0("decodeParams: " + params);
            byte[] encrypted = Base64.decode(params, Base64.URL_SAFE | Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // After key()'s padding, keyHash.getBytes() gives 32 bytes, which selects AES-256.
            SecretKeySpec key = new SecretKeySpec(keyHash.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(encrypted));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encrypts with the same key and IV as decodeParams, so decodeParams(encodeParams(s)) returns
     * s. A 5-byte input pads to one 16-byte block and encodes to 24 URL-safe characters without
     * line breaks.
     */
    public static String encodeParams(String session) {
        try {
            PayResultActivity.b_2.f0("encodeParams: " + session);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec(keyHash.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encrypted = cipher.doFinal(session.getBytes());
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP).trim();
        } catch (Exception e) {
            e.printStackTrace();
            PayResultActivity.b_2.f0("encodeParams exception: null" + e.getMessage());
        }

        return null;
    }

    /**
     * Derives keyHash from the first signing certificate: SHA-1 digest, Base64 text, padded to 32
     * characters. onCreate(Activity, Builder) calls it, and it must run before encodeParams or
     * decodeParams.
     */
    private static void key() {
        String hash = null;

        try {
            AppEnv env = AppEnv.env;
            Signature[] signatures = env.context.getPackageManager().getPackageInfo(env.context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                // "SHA" is SHA-1, whose 20-byte digest Base64-encodes to 28 characters; trim()
                // drops the line break that Base64.DEFAULT appends.
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                hash = Base64.encodeToString(digest.digest(), Base64.DEFAULT).trim();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        keyHash = hash;
        // pad the key to 32 bytes for AES
        if (keyHash != null && keyHash.length() < 32) {
            // Example: 28 characters need 4 padding bytes, taken from the start of ivBytes, giving
            // 32. A hash of 32 or more characters is left untouched.
            byte[] padding = new byte[32 - keyHash.length()];
            System.arraycopy(ivBytes, 0, padding, 0, padding.length);
            keyHash = keyHash + new String(padding);
        }
    }

    /**
     * The intent has only its data set, with no action; a missing handler is logged rather than
     * thrown. Returns at once when the activity is gone.
     */
    public static void startActivityFromURL(String url) {
        final Activity activity = activityWeakReference.get();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "startActivityFromURL exception", e);
                }
            }
        });
    }

    /**
     * Unlike showFullAd, an unknown tag is not redirected to TAG_DEFAULT; the call logs and
     * returns. An empty placement list also returns silently.
     */
    public static void loadFullAd(String tag, AdListener listener) {
        if (!SdkConfig.instance.fullAds.containsKey(tag)) {
            Log.e(TAG, "full ad : " + tag + " not exists");
            return;
        }
        SdkConfig.AdUnit adUnit = SdkConfig.instance.fullAds.get(tag);
        if (adUnit.placements.size() == 0) return;
        String placeId = adUnit.placements.get(0).placeId;
        AppEnv.runOnUi(new Runnable() {
            @Override
            public void run() {
                sdkFacade.loadFullAd(placeId, listener);
            }
        });
    }

    /**
     * Unknown tags fall back to TAG_DEFAULT; if that is also missing, nothing happens and the
     * listener is never called.
     */
    public static void showFullAd(String tag, AdListener listener) {
        if (!SdkConfig.instance.fullAds.containsKey(tag)) {
            Log.e(TAG, "full ad : " + tag + " not exists, will fall back to default");
            tag = TAG_DEFAULT;
            if (!SdkConfig.instance.fullAds.containsKey(TAG_DEFAULT)) {
                return;
            }
        }
        SdkConfig.AdUnit adUnit = SdkConfig.instance.fullAds.get(tag);
        if (adUnit != null && adUnit.placements != null && adUnit.placements.size() == 0) return;
        String placeId = adUnit.placements.get(0).placeId;
        AppEnv.runOnUi(new Runnable() {
            @Override
            public void run() {
                sdkFacade.showFullAd(placeId, listener);
            }
        });
    }

    public static void showFullAd(String tag) {
        showFullAd(tag, null);
    }

    public static boolean hasFull(String tag) {
        // 总是返回 true
        return true;
    }

    public static boolean hasRewardAd() {
        return hasRewardAd(TAG_DEFAULT);
    }

    public static void showRewardAd(int rewardAmount) {
        showRewardAd(TAG_DEFAULT, rewardAmount);
    }

    /**
     * Resolution: the given tag, else TAG_DEFAULT, else a toast plus listener.onAdShowFails().
     * Only the first placement's id reaches the facade, posted to the UI thread.
     */
    public static void showRewardAd(String tag, AdListener listener) {
        if (!SdkConfig.instance.videoAds.containsKey(tag)) {
            if (!SdkConfig.instance.videoAds.containsKey(TAG_DEFAULT)) {
                showToast("暂无视频广告!");
                if (listener != null) listener.onAdShowFails();
                return;
            }
            tag = TAG_DEFAULT;
        }
        SdkConfig.AdUnit adUnit = SdkConfig.instance.videoAds.get(tag);
        if (adUnit.placements.size() == 0) return;
        String placeId = adUnit.placements.get(0).placeId;
        AppEnv.runOnUi(new Runnable() {
            @Override
            public void run() {
                sdkFacade.showRewardAd(placeId, listener);
            }
        });
    }

    /**
     * Same tag resolution without a listener: the facade receives null, so the caller gets no
     * callback, and a missing default only shows the toast.
     */
    public static void showRewardAd(String tag, int rewardAmount) {
        if (!SdkConfig.instance.videoAds.containsKey(tag)) {
            if (!SdkConfig.instance.videoAds.containsKey(TAG_DEFAULT)) {
                showToast("暂无视频广告!");
                return;
            }
            tag = TAG_DEFAULT;
        }
        final String resultTag = SdkConfig.instance.videoAds.get(tag).placements.get(0).placeId;
        AppEnv.runOnUi(new Runnable() {
            @Override
            public void run() {
                sdkFacade.showRewardAd(resultTag, null);
            }
        });
    }

    public static boolean hasRewardAd(String tag) {
        // 总是返回 true
        return true;
    }

    public static void showBanner(int position) {
        showBanner(TAG_DEFAULT, position);
    }

    /**
     * No default fallback here: an unknown tag is logged and ignored. The position int goes to the
     * facade unchanged.
     */
    public static void showBanner(String tag, int position) {
        if (!SdkConfig.instance.bannerAds.containsKey(tag)){
            Log.e(TAG, "banner ad not exists: " + tag);
            return;
        }
        SdkConfig.AdUnit adUnit = SdkConfig.instance.bannerAds.get(tag);
        String placeId = adUnit.placements.get(0).placeId;
        AppEnv.runOnUi(new Runnable() {
            @Override
            public void run() {
                sdkFacade.showBanner(placeId, position);
            }
        });
    }

    public static boolean hasBanner(String tag) {
        // 总是返回 true
        return true;
    }
    public static void closeBanner() {
        closeBanner(TAG_DEFAULT);
    }

    /**
     * Posts sdkFacade.closeBanner(), which takes no tag, so every tag closes through the same
     * call.
     */
    public static void closeBanner(String tag) {
        AppEnv.runOnUi(new Runnable() {
            @Override
            public void run() {
                sdkFacade.closeBanner();
            }
        });
    }

    public static boolean hasPhotoWritePermission() {
        return sdkFacade.hasPhotoWritePermission();
    }

    public static void requestPhotoWritePermission() {
        sdkFacade.requestPhotoWritePermission();
    }


    /**
     * Recording, permission and activity-result calls forward to the facade on the calling thread,
     * without posting to the UI thread.
     */
    public static boolean isRecordingSupported() {
        return sdkFacade.isRecordingSupported();
    }

    public static void startRecording(TaskFeedback feedback) {
        sdkFacade.startRecording(feedback);
    }

    public static void shareRecentRecordVideo(TaskFeedback feedback) {
        sdkFacade.shareRecentRecordVideo(feedback);
    }

    /**
     * Throttle: a call within 5000 ms of the last accepted one returns without updating
     * lastCallTime. Example: accepted at t=0, ignored at t=3000, accepted at t=6000.
     */
    public static void verifyIdCard(String idCard) {
        if (System.currentTimeMillis() - lastCallTime < 5000) return;
        lastCallTime = System.currentTimeMillis();
    }

    /**
     * Looks up the payment item with the bill id as a string key; an unknown id sends nothing. Any
     * exception from the lookup or tracking is swallowed and does not reach the caller.
     */
    public static void logPurchase(int billId, String orderId) {
        try {
            SdkConfig.PaymentConfig.PaymentItem item = SdkConfig.instance.paymentConfig.paymentItems.get(String.valueOf(billId));
            if (item == null) return;
            AdjustEvent event = new AdjustEvent("iap_purchased");
            event.addPartnerParameter("itemid", item.feeName);
            event.addPartnerParameter("orderId", orderId);
            event.addPartnerParameter("revenue", item.priceYuan);
            if (userId != null) {
                event.addPartnerParameter("roleId", userId);
            }
            Adjust.trackEvent(event);
        } catch (Throwable e) {
        }
    }
    /**
     * Same event name and parameters as the bill-id overload, but the item id and revenue come
     * from the caller.
     */
    public  static void logPurchase(String productID,String orderID,float revenue) {
        try {
            AdjustEvent event = new AdjustEvent("iap_purchased");
            event.addPartnerParameter("itemid", productID);
            event.addPartnerParameter("orderId", orderID);
            event.addPartnerParameter("revenue", revenue);
            if (userId != null) {
                event.addPartnerParameter("roleId", userId);
            }
            Adjust.trackEvent(event);
        } catch (Throwable e) {
        }
    }

    public static boolean isAdSystemAvailable() {
        return sdkFacade.isAdSystemAvailable();
    }

    /**
     * Unlike the ad and payment calls, these post through the current activity's runOnUiThread
     * rather than AppEnv.runOnUi.
     */
    public static void pauseGame() {
        AppEnv.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkFacade.pauseGame();
            }
        });
    }

    public static void showGameProtocolDialog() {
        AppEnv.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkFacade.showGameProtocol();
            }
        });
    }


    /**
     * Lookup order: the facade's config when it has the key, then rootJson.data.remoteconfig, then
     * "". A key present in the facade config wins even if its value is empty.
     */
    public static String getRemoteConfigString(String key) {
        if (sdkFacade != null) {
            JSONObject config = sdkFacade.getConfig();
            if (config != null && config.has(key)) {
                return config.optString(key);
            }
        }
        JSONObject root = SdkConfig.instance.rootJson;
        JSONObject dataObj = root != null ? root.optJSONObject("data") : null;
        JSONObject remoteConfig = dataObj != null ? dataObj.optJSONObject(REMOTECONFIG) : null;
        if (remoteConfig != null) {
            return remoteConfig.optString(key, "");
        }
        return "";
    }

    /**
     * Same order; a missing key returns Double.MIN_VALUE, which is the smallest positive double,
     * not a negative number.
     */
    public static double getRemoteConfigDouble(String key) {
        if (sdkFacade != null) {
            JSONObject config = sdkFacade.getConfig();
            if (config != null && config.has(key)) {
                return config.optDouble(key);
            }
        }
        JSONObject root = SdkConfig.instance.rootJson;
        JSONObject dataObj = root != null? root.optJSONObject("data"): null;
        JSONObject remoteConfig = dataObj != null ? dataObj.optJSONObject(REMOTECONFIG) : null;
        if (remoteConfig != null) {
            return remoteConfig.optDouble(key, Double.MIN_VALUE);
        }
        return Double.MIN_VALUE;
    }

    /**
     * Same order, with Integer.MIN_VALUE marking a missing key; optInt on a non-numeric facade
     * value returns 0.
     */
    public static int getRemoteConfigInt(String key) {
        if (sdkFacade != null) {
            JSONObject config = sdkFacade.getConfig();
            if (config != null && config.has(key)) {
                return config.optInt(key);
            }
        }
        JSONObject root = SdkConfig.instance.rootJson;
        JSONObject dataObj = root != null? root.optJSONObject("data"): null;
        JSONObject remoteConfig = dataObj != null ? dataObj.optJSONObject(REMOTECONFIG) : null;
        if (remoteConfig != null) {
            return remoteConfig.optInt(key, Integer.MIN_VALUE);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Same order, with Long.MIN_VALUE marking a missing key.
     */
    public static long getRemoteConfigLong(String key) {
        if (sdkFacade != null) {
            JSONObject config = sdkFacade.getConfig();
            if (config != null && config.has(key)) {
                return config.optLong(key);
            }
        }
        JSONObject root = SdkConfig.instance.rootJson;
        JSONObject dataObj = root != null ? root.optJSONObject("data") : null;
        JSONObject remoteConfig = dataObj != null ? dataObj.optJSONObject(REMOTECONFIG) : null;
        if (remoteConfig != null) {
            return remoteConfig.optLong(key, Long.MIN_VALUE);
        }
        return Long.MIN_VALUE;
    }

    /**
     * Same order; a missing key and an explicit false both return false.
     */
    public static boolean getRemoteConfigBoolean(String key) {
        if (sdkFacade != null) {
            JSONObject config = sdkFacade.getConfig();
            if (config != null && config.has(key)) {
                return config.optBoolean(key);
            }
        }
        JSONObject root = SdkConfig.instance.rootJson;
        JSONObject dataObj = root != null? root.optJSONObject("data"): null;
        JSONObject remoteConfig = dataObj != null ? dataObj.optJSONObject(REMOTECONFIG) : null;
        if (remoteConfig != null) {
            return remoteConfig.optBoolean(key, false);
        }
        return false;
    }

    public static boolean isRecording() {
        return sdkFacade.isRecording();
    }

    public static void openSettingPage() {
        sdkFacade.openSettingPage();
    }

    public static void continueRecording() {
        sdkFacade.continueRecording();
    }

    public static void pauseRecording() {
        sdkFacade.pauseRecording();
    }

    public static void stopRecording(TaskFeedback feedback) {
        sdkFacade.stopRecording(feedback);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdkFacade.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    	sdkFacade.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Logs and returns when adName is not a configured native ad.
     */
    public static void showNativeBanner(String adName,int pos,int hideBehavior) {
        SdkConfig config = SdkConfig.instance;
        if (!config.nativeAds.containsKey(adName)) {
            Log.e(TAG, "native ad : " + adName + " not exists");
            return;
        }
        SdkConfig.AdUnit adUnit = config.nativeAds.get(adName);
        String placeId = adUnit.placements.get(0).placeId;
    }

    public static boolean isNetworkConnected() {
        return AppEnv.isNetworkAvailable();
    }

    /**
     * Logs adContent and returns it unchanged.
     */
    public static String showNativeAd(String adContent) {
        PayResultActivity.b_2.f0("display native ad: " + adContent);
        return adContent;
    }


    /**
     * Returns the facade's payment entry for payCode as JSON text, keyed by the code as a string;
     * an unknown code or missing data gives "{}".
     */
    public static String getPrice(int payCode) {
        Logger2.debug(TAG, "getPrice: " + payCode);
        JSONObject datas = sdkFacade.getPaymentDatas();
        if (datas != null && datas.has(String.valueOf(payCode))) {
            return datas.optJSONObject(String.valueOf(payCode)).toString();
        }
        return "{}";
    }

    /**
     * Whole payment map as JSON text, or "{}" when the facade has none.
     */
    public static String getPrices() {
        Logger2.debug(TAG, "getPrices: ");
        JSONObject datas = sdkFacade.getPaymentDatas();
        return datas != null? datas.toString(): "{}";
    }

    /**
     * Each track overload first forwards to the facade outside the try, so facade errors reach the
     * caller; the Adjust event that follows is built and sent with all errors swallowed.
     */
    public static void track(String eventName) {
        sdkFacade.track(eventName);
        try {
            AdjustEvent event = new AdjustEvent(eventName);
            if (userId != null) {
                event.addPartnerParameter("roleId", userId);
            }
            Adjust.trackEvent(event);
        } catch (Throwable e) {
        }
    }

    public static void track(String eventName,String action) {
        sdkFacade.track(eventName, action);
        try {
            AdjustEvent event = new AdjustEvent(eventName);
            event.addPartnerParameter("action", action);
            if (userId != null) {
                event.addPartnerParameter("roleId", userId);
            }
            Adjust.trackEvent(event);
        } catch (Throwable e) {
        }
    }

    public static void track(String eventName,String action,String label,int value) {
        sdkFacade.track(eventName, action, label, value);
        try {
            AdjustEvent event = new AdjustEvent(eventName);
            event.addPartnerParameter("action", action);
            event.addPartnerParameter("label", label);
            event.addPartnerParameter("value", value);
            if (userId != null) {
                event.addPartnerParameter("roleId", userId);
            }
            Adjust.trackEvent(event);
        } catch (Throwable e) {
        }
    }

    /**
     * Map entries become partner parameters as given, then roleId, appId, uuid and channel are
     * added; reading uuid through getConfig may create and persist the install UUID on first use.
     */
    public static void track(String eventName, Map<String, Object> params) {
        sdkFacade.track(eventName, params);
        try {
            AdjustEvent event = new AdjustEvent(eventName);
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    event.addPartnerParameter(entry.getKey(), entry.getValue());
                }
            }
            if (userId != null) {
                event.addPartnerParameter("roleId", userId);
            }
            String appId = AndroidSdk.getConfig(CONFIG_KEY_APP_ID);
            String uuid = AndroidSdk.getConfig(CONFIG_KEY_UUID);
            String channel = AndroidSdk.getConfig(CONFIG_KEY_CHANNEL);
            if (appId != null) {
                event.addPartnerParameter("appId", appId);
            }
            if (uuid != null) {
                event.addPartnerParameter("uuid", uuid);
            }
            if (channel != null) {
                event.addPartnerParameter("channel", channel);
            }

            Adjust.trackEvent(event);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Analytics only: no facade call and no roleId. Values are converted with String.valueOf, so a
     * null value becomes "null".
     */
    public static void ivyTrack(String eventName, Map<String, Object> params) {
        try {
            AdjustEvent event = new AdjustEvent(eventName);
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    event.addPartnerParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            String appId = AndroidSdk.getConfig(CONFIG_KEY_APP_ID);
            String uuid = AndroidSdk.getConfig(CONFIG_KEY_UUID);
            String channel = AndroidSdk.getConfig(CONFIG_KEY_CHANNEL);
            if (appId != null) {
                event.addPartnerParameter("appId", appId);
            }
            if (uuid != null) {
                event.addPartnerParameter("uuid", uuid);
            }
            if (channel != null) {
                event.addPartnerParameter("channel", channel);
            }

            Adjust.trackEvent(event);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads version info of any installed package by name. Only the version code and name keys are
     * handled; a lookup failure yields "0" or "0.0", and any other key yields "".
     */
    public static String getConfig(String packageName, int configKey) {
        AppEnv env = AppEnv.env;
        String result = "";
        switch (configKey) {
            case CONFIG_KEY_VERSION_CODE:
                try {
                    result = String.valueOf(env.context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "0";
                }
                break;
            case CONFIG_KEY_VERSION_NAME:
                try {
                    result = String.valueOf(env.context.getPackageManager().getPackageInfo(packageName, 0).versionName);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "0.0";
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Answers from SdkConfig and AppEnv fields; keys without a case return "".
     */
    public static String getConfig(int configKey) {
        AppEnv env = AppEnv.env;
        switch (configKey) {
            case CONFIG_KEY_APP_ID:
                return String.valueOf(SdkConfig.instance.appId);
            case CONFIG_KEY_LEADER_BOARD_URL:
                JSONObject root = SdkConfig.instance.rootJson;
                return root != null? root.optString("leader_board_url", ""): "";
            case CONFIG_KEY_API_VERSION:
                return "1";
            case CONFIG_KEY_SCREEN_WIDTH:
                return String.valueOf(env.screenWidth);
            case CONFIG_KEY_SCREEN_HEIGHT:
                return String.valueOf(env.screenHeight);
            case CONFIG_KEY_LANGUAGE:
                return env.language;
            case CONFIG_KEY_COUNTRY:
                return env.country;
            case CONFIG_KEY_VERSION_CODE:
                return String.valueOf(env.versionCode);
            case CONFIG_KEY_VERSION_NAME:
                return env.versionName;
            case CONFIG_KEY_PACKAGE_NAME:
                return env.packageName;
            case CONFIG_KEY_CHANNEL:
                return SdkConfig.instance.channel;
            // The UUID is resolved once per process: taken from AppEnv.uuid, else read from the
            // file cache under a fixed key, else generated as an upper-case random UUID and
            // written back so the next launch reads the same value.
            case CONFIG_KEY_UUID:
                if (AppEnv.uuid == null) {
                    FileCache cache = FileCache.instance;
                    String uuidKey = "_ANDROID_*****_UUID_";
                    String uuid = null;
                    if (new File(cache.filePath(uuidKey, false)).exists()) {
                        String s = cache.readCache(uuidKey, false, false);
                        if (s != null) {
                            uuid = s;
                        }
                    }
                    AppEnv.uuid = uuid;
                    if (uuid == null) {
                        String newUuid = UUID.randomUUID().toString().toUpperCase();
                        AppEnv.uuid = newUuid;
                        if (newUuid == null) {
                            new File(cache.filePath(uuidKey, false)).delete();
                        } else {
                            cache.writeCache(uuidKey, newUuid.getBytes(), false);
                        }
                    }
                }
                return AppEnv.uuid;
            case SDK_CONFIG_KEY_JSON_VERSION:
                return String.valueOf(SdkConfig.instance.jsonVersion);
            default:
                break;
        }
        return "";
    }

    /**
     * Height resolution: a per-model entry in rootJson.notch wins, then a positive helper height,
     * then the system status_bar_height dimension. Example: notch {"a1": 90} on model "A1" returns
     * 90 whatever the helper says, since the model is lower-cased first. Any exception returns 0.
     */
    public static int getNotchHeight() {
        Activity activity = activityWeakReference.get();
        if (activity == null) return 0;
        int height = 0;
        try {
            if (NotchManager.manager.helper != null) {
                height = NotchManager.manager.helper.notchHeight(activity);
            }
            JSONObject config = SdkConfig.instance.rootJson != null ? SdkConfig.instance.rootJson.optJSONObject("notch") : null;
            if (config != null) {
                String model = Build.MODEL != null ? Build.MODEL.toLowerCase(Locale.ENGLISH) : "unknown";
                if (config.has(model)) {
                    return config.optInt(model);
                }
            }
            if (height > 0) {
                return height;
            }
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                height = activity.getResources().getDimensionPixelSize(id);
            }
        } catch (Throwable e) {
            return 0;
        }
        return height;
    }

    /**
     * Returns false below API 24. A per-model entry in rootJson.notch overrides the helper: a
     * value above 0 means true, 0 or less means false.
     */
    public static boolean hasNotch() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return false;
        Activity activity = activityWeakReference.get();
        if (activity == null) return false;
        boolean result = false;
        try {
            if (NotchManager.manager.helper != null) {
                result = NotchManager.manager.helper.hasNotch(activity);
            }
            JSONObject config = SdkConfig.instance.rootJson != null ? SdkConfig.instance.rootJson.optJSONObject("notch") : null;
            if (config != null) {
                String model = Build.MODEL != null ? Build.MODEL.toLowerCase(Locale.ENGLISH) : "unknown";
                if (config.has(model)) {
                    return config.optInt(model, 0) > 0;
                }
            }
        } catch (Throwable ignored) {
            return false;
        }
        return result;
    }

    /**
     * The manifest flag "din" can only turn notch display off: a Boolean false clears
     * NotchManager's displayInNotch, while a missing or non-Boolean value leaves it as is. The
     * helper is applied only while display stays enabled.
     */
    public static void setDisplayInNotch(Activity activity) {
        try {
            ApplicationInfo appInfo = null;
            try {
                appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            boolean din = true;
            if (appInfo != null) {
                if (appInfo.metaData != null) {
                    Object obj = appInfo.metaData.get("din");
                    din = obj instanceof Boolean ? (Boolean) obj : true;
                }
            }
            if (!din) {
                NotchManager.manager.displayInNotch = false;
            }

            if (NotchManager.manager.helper != null && NotchManager.manager.displayInNotch) {
                NotchManager.manager.helper.setDisplayInNotch(activity);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Configures and starts the Adjust tracker; it must follow SdkConfig.init because it reads the
     * "debug" flag and rootJson.
     */
    public static void initAdjust(Activity activity) {
        try {
            boolean debug = SdkConfig.instance.getDataBoolean("debug", false);
            String appToken = "parfka";
            ApplicationInfo appInfo = null;
            try {
                appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (appInfo != null) {
                if (appInfo.metaData != null) {
                    // When meta-data exists, a missing or non-String token falls back to "parfka",
                    // the same as the initial value.
                    Object obj = appInfo.metaData.get("parfka.appToken");
                    appToken = obj instanceof String ? String.valueOf(obj): "parfka";
                }
            }

            // Outside debug, Logger2's level is set to 8 and the tracker uses suppressed logging
            // and the production environment.
            if (!debug) {
                Logger2.level = 8;
            }

            AdjustConfig config = new AdjustConfig(activity, appToken, debug ? "sandbox" : "production");
            if (debug) {
                config.setLogLevel(LogLevel.VERBOSE);
            } else {
                config.setLogLevel(LogLevel.SUPRESS);
            }
            config.setSendInBackground(true);
            // Base URL precedence: a non-empty rootJson.data parfkaUrl, else a non-empty String
            // meta-data "parfka.baseUrl", else the library default. Either one is set before
            // Adjust.onCreate is called.
            JSONObject base = SdkConfig.instance.rootJson != null ? SdkConfig.instance.rootJson.optJSONObject("data") : null;
            String baseUrl = base != null && base.has(SP_KEY_PARFKA_URL) ? base.optString(SP_KEY_PARFKA_URL): null;
            if (baseUrl != null && !"".equals(baseUrl)) {
                Log.w(TAG, "use URL: " + baseUrl);
                AdjustFactory.setBaseUrl(baseUrl);
            } else if (appInfo != null && appInfo.metaData != null) {
                Object obj = appInfo.metaData.get("parfka.baseUrl");
                if (obj instanceof String) {
                    baseUrl = String.valueOf(obj);
                    if (!"".equals(baseUrl)) {
                        Log.w(TAG, "use URL: " + baseUrl);
                        AdjustFactory.setBaseUrl(baseUrl);
                    }
                }
            }
            Adjust.onCreate(config);
        } catch (Throwable ignored) {
            Log.e(TAG, "init analytics exception", ignored);
        }
    }

    public static void registerAdEventListener(AdEventListener listener) {
        adEventListener = listener;
    }

    /**
     * Collects callbacks for onCreate(Activity, Builder); each setter returns this so calls can be
     * chained. onCreate reads the payment, user-center, ad-event and sdk-result listeners, and
     * cacheUrl reads urlListener through the stored builder.
     */
    public static class Builder {
        public AdEventListener adEventListener;
        public PaymentSystemListener paymentResultListener;
        public UserCenterListener userCenterListener;
        public SdkResultListener sdkResultListener;
        public PrivacyListener privacyListener;
        public IdCardVerifiedListener idCardVerifiedListener;
        public UrlListener urlListener;

        public Builder() {
        }

        public Builder setAdEventListener(AdEventListener listener) {
            this.adEventListener = listener;
            return this;
        }

        public Builder setPaymentListener(PaymentSystemListener listener) {
            this.paymentResultListener = listener;
            return this;
        }

        public Builder setUserCenterListener(UserCenterListener listener) {
            this.userCenterListener = listener;
            return this;
        }

        public Builder setIdCardVerifiedListener(IdCardVerifiedListener idCardVerifiedListener) {
            this.idCardVerifiedListener = idCardVerifiedListener;
            return this;
        }

        public Builder setSdkResultListener(SdkResultListener sdkResultListener) {
            this.sdkResultListener = sdkResultListener;
            return this;
        }

        public Builder setPrivacyListener(PrivacyListener privacyListener){
            this.privacyListener = privacyListener;
            return this;
        }

        public Builder setUrlListener(UrlListener urlListener) {
            this.urlListener = urlListener;
            return this;
        }
    }

    /**
     * Main startup; call it from the launch activity before any method that uses sdkFacade,
     * activityWeakReference or keyHash. builder must be non-null.
     */
    public static void onCreate(final Activity activity, final Builder builder) {
        try {
            // An MMKV failure only logs, leaving gameDataMMKV null so every mm* method returns
            // defaults or does nothing.
            MMKV.initialize(activity);
            gameDataMMKV = MMKV.mmkvWithID(ID_MMKV_GAMEDATA);
        } catch (Throwable ignored) {
            Logger2.error(TAG, "initialize MMKV exception", ignored);
        }
        // The facade class name comes from manifest meta-data "com.norvomex.facade", and its
        // static Instance method is invoked with no receiver. The null check keeps one facade
        // across repeated onCreate calls; on any failure sdkFacade stays null and the later
        // sdkFacade.onCreate exception is swallowed.
        if (sdkFacade == null) {
            try {
                ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                sdkFacade = (SdkFacade) Class.forName(String.valueOf(appInfo.metaData.get("com.norvomex.facade")))
                        .getDeclaredMethod("Instance").invoke(null);
                sdkFacade.sdkInitialized(activity.getApplicationContext());
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
        activityWeakReference = new WeakReference<>(activity);
        AndroidSdk.builder = builder;
        paymentResultListener = builder.paymentResultListener;
        userCenterListener = builder.userCenterListener;
        // The payment listener is told the system is valid immediately, in line with
        // isPaymentValid's constant true.
        if (paymentResultListener != null) {
            paymentResultListener.onPaymentSystemValid();
        }


        if (builder.adEventListener != null) {
            registerAdEventListener(builder.adEventListener);
        } else {
            registerAdEventListener(new AdEventListener());
        }
        // The cache directory here is "android", unlike "risesdk" in onCreate(Context).
        AppEnv.env.activity = new WeakReference<>(activity);
        AppEnv.env.initCache(activity.getApplicationContext(), "android", ".cache");
        SdkConfig.instance.init(activity.getApplicationContext());
        key();

        initAdjust(activity);

        try {
            // The facade receives rootJson.data, or null when no config is loaded, plus the
            // builder; its exceptions are swallowed so the listener callbacks below still run.
            sdkFacade.onCreate(activity, SdkConfig.instance.rootJson != null ? SdkConfig.instance.rootJson.optJSONObject("data") : null, builder);
        } catch (Throwable ignored) {
        }

        // Launch intent extras are flattened into a JSON object and passed to
        // onReceiveNotificationData; a missing intent or bundle sends "{}". A value that
        // JSONObject.put rejects is skipped.
        if (builder.sdkResultListener != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                PayResultActivity.b_2.f0("Debug:intent " + intent);
                Bundle extras = intent.getExtras();//获取intent里面的bundle对象
                if (extras != null) {
                    PayResultActivity.b_2.f0("Debug:extra " + extras);
                    JSONObject jsonObject = new JSONObject();
                    for (String key : extras.keySet()) {
                        try {
                            jsonObject.put(key, extras.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    builder.sdkResultListener.onReceiveNotificationData(jsonObject.toString());
                } else {
                    PayResultActivity.b_2.f0("Debug:extra null");
                    builder.sdkResultListener.onReceiveNotificationData("{}");
                }
            } else {
                PayResultActivity.b_2.f0("Debug:intent null");
                builder.sdkResultListener.onReceiveNotificationData("{}");
            }
        }


        // Callbacks run in this order: notification data, then onInitialized, then
        // onReceiveServerExtra with getExtraData().
        if (builder.sdkResultListener != null) {
            builder.sdkResultListener.onInitialized();
        }
        if (builder.sdkResultListener != null) {
            builder.sdkResultListener.onReceiveServerExtra(getExtraData());
        }
    }

    /**
     * Delivered only when onCreate stored a builder with an sdkResultListener; otherwise the
     * message is dropped.
     */
    public static void displayGameMessage(String msg) {
        if (builder != null && builder.sdkResultListener != null) {
            builder.sdkResultListener.onReceiveGameMessage(msg);
        }
    }

    /**
     * Marks url pending in the cache, then on the cache executor either replays the existing file
     * through CachedCallbackTask or downloads it with DownloadTask. Results go to
     * builder.urlListener, so onCreate must have stored a builder.
     */
    public static void cacheUrl(final int requestId, final String url) {
        FileCache cache = FileCache.instance;
        FileCache.CacheListener cacheListener = new FileCache.CacheListener() {
            @Override
            public void onFailure(int requestId) {
                if (builder.urlListener != null) {
                    builder.urlListener.onFailure(requestId);
                }
            }
            @Override
            public void onSuccess(int requestId, String url) {
                if (builder.urlListener != null) {
                    builder.urlListener.onSuccess(requestId, url);
                }
            }
        };
        final String filePath = cache.filePath(url, true);
        cache.pending.put(url, true);
        if (new File(filePath).exists()) {
            FileCache.taskExecutor.executor.execute(new CachedCallbackTask(cache, url, cacheListener, requestId, filePath));
        } else {
            FileCache.taskExecutor.executor.execute(new DownloadTask(cache, url, true, cacheListener, requestId, filePath));
        }
    }

    /**
     * Returns the cache path immediately; when the file is absent it queues a PrefetchTask, so the
     * path may not exist yet. An existing file is neither refetched nor marked pending.
     */
    public static String cacheUrl(String url) {
        FileCache cache = FileCache.instance;
        String filePath = cache.filePath(url, true);
        if (!new File(filePath).exists()) {
            cache.pending.put(url, true);
            FileCache.taskExecutor.executor.execute(new PrefetchTask(cache, url, true));
        }
        return filePath;
    }


    private static boolean verifyIdStart = false;
    /**
     * Epoch milliseconds of the last accepted verifyIdCard call.
     */
    private static long lastCallTime = 0;

    /**
     * Calls listener.onSuccess() synchronously without checking anything.
     */
    public static void verifyPurchase(String productId, int bill, String payload, ResultListener listener, boolean isSubscription) {
        listener.onSuccess();
    }

    public static void clickUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        AppEnv.startIntent(AppEnv.env.context, url, intent);
    }

    /**
     * Single shared progress dialog: showProgressBar dismisses any earlier one before creating a
     * new one, and hideProgressBar dismisses it but keeps the reference.
     */
    private static Dialog progress = null;

    /**
     * Skipped when the activity is null or finishing. The dialog is a transparent, title-less
     * ImmersiveDialog holding a large ProgressBar, and any error during creation is swallowed.
     */
    public static void showProgressBar(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progress != null) {
                        progress.dismiss();
                    }
                    progress = new ImmersiveDialog(activity);
                    progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ProgressBar pb = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
                    // requestWindowFeature must come before setContentView, or the window rejects
                    // the feature.
                    progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progress.setContentView(pb);
                    progress.setOwnerActivity(activity);
                    progress.show();
                } catch (Throwable ignored) {

                }
            }
        });
    }

    public static void hideProgressBar(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    private static OkHttpClient okHttpClient = null;

    /**
     * Built on the first call with 60-second connect and read timeouts, then reused by every
     * caller.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);

            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * SplashImageTool starts, with fixed timing arguments, only when SdkConfig's channel equals
     * "taptap"; for other channels the listener is not passed anywhere.
     */
    public static void autoSplash(final Activity activity, final SplashImageTool.SplashImageListener listener) {
        String chn = SdkConfig.instance.channel;
        if ("taptap".equals(chn)) {
            SplashImageTool.getInstance().autoSplash(activity, 2000, 1000, listener);
        }
    }

    /**
     * Set by setUserProperty and sent as "roleId" with tracked events; null means no roleId is
     * added.
     */
    private static String userId = null;

    public static void rateUs(float rating) {
        rateUs();
    }

    /**
     * Builds a deep-link URI by appending key to a fixed encoded query and starts it on the UI
     * thread; if no app handles it, a toast is shown instead. Returns at once when the activity is
     * missing or finishing.
     */
    public static void joinQQGroup(String fakeHTML, final String key) {
        final Activity activity = activityWeakReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
                try {
                    activity.startActivity(intent);
                } catch(Exception e) {
                    AndroidSdk.toast(" 未安装手Q或安装的版本不支持");
                }
            }
        });
    }

    public static void onQuit() {
        sdkFacade.onQuit();
    }

    /**
     * Opened in onCreate under ID_MMKV_GAMEDATA; stays null if MMKV setup fails, and every mm*
     * method checks for that.
     */
    static private MMKV gameDataMMKV = null;
    static private String ID_MMKV_GAMEDATA = "_gamedata_";

    /**
     * 获取 长整型 值
     * @param key 键
     * @param defaultValue 默认值
     * @return 对应值
     */
    public static long mmGetLongValue( String key,  long defaultValue) {
        // Returns defaultValue when storage is unavailable or the key is absent; the other getters
        // follow the same rule.
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return defaultValue;
        }

        return gameDataMMKV.decodeLong(key, defaultValue);
    }

    /**
     * 获取 整型 值
     * @param key 键
     * @param defaultValue 默认值
     * @return 对应值
     */
    public static int mmGetIntValue( String key,  int defaultValue) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return defaultValue;
        }

        return gameDataMMKV.decodeInt(key, defaultValue);
    }

    /**
     * 获取 布尔 值
     * @param key 键
     * @param defaultValue 默认值
     * @return 对应值
     */
    public static boolean mmGetBoolValue( String key,  boolean defaultValue) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return defaultValue;
        }

        return gameDataMMKV.decodeBool(key, defaultValue);
    }

    /**
     * 获取 浮点 值
     * @param key 键
     * @param defaultValue 默认值
     * @return 对应值
     */
    public static float mmGetFloatValue( String key,  float defaultValue) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return defaultValue;
        }

        return gameDataMMKV.decodeFloat(key, defaultValue);
    }

    /**
     * 获取 字符串 值
     * @param key 键
     * @param defaultValue 默认值
     * @return 对应值
     */
    public static String mmGetStringValue( String key, String defaultValue ) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return defaultValue;
        }

        return gameDataMMKV.decodeString(key, defaultValue);
    }


    /**
     * 设置 长整型 值
     * @param key 键
     * @param val 值
     */
    public static void mmSetLongValue( String key,  long val) {
        // Writes are dropped with a log line when storage is unavailable; the other setters do the
        // same.
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }

        gameDataMMKV.encode(key, val);
    }

    /**
     * 设置 整形 值
     * @param key 键
     * @param val 值
     */
    public static void mmSetIntValue( String key,  int val) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }

        gameDataMMKV.encode(key, val);
    }

    /**
     * 设置 布尔 值
     * @param key 键
     * @param val 值
     */
    public static void mmSetBoolValue( String key,  boolean val) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }

        gameDataMMKV.encode(key, val);
    }

    /**
     * 设置 浮点值
     * @param key 键
     * @param val 值
     */
    public static void mmSetFloatValue( String key,  float val) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }

        gameDataMMKV.encode(key, val);
    }


    /**
     * 设置 字符串值
     * @param key 键
     * @param val 值
     */
    public static void mmSetStringValue( String key, String val ) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }

        gameDataMMKV.encode(key, val);
    }

    /**
     *删除某个键対的值
     * @param key 键
     */
    public static void mmRemoveKey( String key ) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }

        gameDataMMKV.removeValueForKey(key);
    }

    /**
     *批量删除键対的值
     * @param keys 键，用","分隔的列表
     */
    public static void mmRemoveKeys( String keys ) {
        // Splitting "a,b," gives ["a","b"] because trailing empty parts are dropped; an empty
        // string gives one empty key, which is still passed on.
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }

        if ( keys == null ) {//nothing to do
            return;
        }

        String[] keyList = keys.split(",");
        if ( keyList == null || keyList.length <= 0 ) {//nothing to do
            return;
        }

        gameDataMMKV.removeValuesForKeys(keyList);
    }

    /**
     *是否包含某个键対的值
     * @param key 键
     * @return 是否包含该键
     */
    public static boolean mmContainsKey( String key ) {
        // Reports false when storage is unavailable, the same as for an absent key.
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return false;
        }

        return gameDataMMKV.containsKey(key);
    }

    /**
     *清除所有M対的值
     */
    public static void mmClearAll(  ) {
        // Clears every key in the game-data MMKV instance.
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }

        gameDataMMKV.clearAll();
    }

    /**
     * 所用空间
     */
    public static long mmActualSize(  ) {
        // Returns 0 when storage was never opened.
        return (gameDataMMKV == null)?0:gameDataMMKV.actualSize();
    };

    public static String getFullTagPause() {
        return FULL_TAG_PAUSE;
    }

}
