/*
 * Lists everything a channel implementation provides: ads, event tracking, config and payment
 * data, screen recording, activity lifecycle hooks, payment, login and privacy pages. AndroidSdk
 * forwards its calls to the one loaded implementation, so a method added here must be added to
 * every implementing class.
 */
package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

/**
 * A channel's side of AndroidSdk: AndroidSdk.onCreate loads the class named by the manifest
 * meta-data "com.norvomex.facade" through its static Instance() and hands every call on to it.
 */
public interface SdkFacade {

    void loadFullAd(String placeId, AdListener listener);

    void showFullAd(String placeId, AdListener listener);

    void showRewardAd(String placeId, AdListener listener);

    void showBanner(String placeId, int size);

    void closeBanner();

    boolean isAdSystemAvailable();

    void track(String eventName);

    void track(String eventName, String action);

    /**
     * Tracking comes in four shapes: name alone, name with action, name with action, label and
     * value, or name with a params map.
     */
    void track(String eventName, String action, String label, int value);

    void track(String eventName, Map<String, Object> params);

    JSONObject getConfig();

    JSONObject getPaymentDatas();

    JSONObject getPaymentData(int index);

    /**
     * Receives the activity, the config object and the builder carrying the game's listeners.
     */
    void onCreate(Activity activity, JSONObject config, AndroidSdk.Builder builder);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void continueRecording();

    void shareRecentRecordVideo(TaskFeedback feedback);

    boolean isRecordingSupported();

    void startRecording(TaskFeedback feedback);

    void stopRecording(TaskFeedback feedback);

    void pauseRecording();

    boolean isRecording();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Hooks matching the activity callbacks; UnityPlayerActivity forwards them through AndroidSdk.
     */
    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void query(int idx);

    int pay(int idx);

    int pay(int idx, String payload);

    boolean hasPlatformQuit();

    boolean hasPhotoWritePermission();

    void openSettingPage();

    void requestPhotoWritePermission();

    String getProviderPlatformName();

    boolean isLogin();

    void pauseGame();

    void onQuit();

    /**
     * The login result arrives on the listener, not as a return value.
     */
    void login(String data, UserCenterListener listener);

    void logout();

    JSONObject me();

    void sdkInitialized(Context context);

    void showPrivacy();

    void showUserAgreement();

    void showGameProtocol();

    void onPrivacyPolicyAgreed();
}
