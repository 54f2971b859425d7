/*
 * Starts the SDK in onCreate with a builder carrying payment, login, SDK-result and url listeners,
 * then forwards every lifecycle step, permission result and activity result to AndroidSdk's static
 * methods. Each listener only logs what it receives under one tag, so the log shows the order in
 * which the SDK calls back. Forwarding follows the activity's own order: start and resume reach
 * the SDK after super, pause, stop and destroy before it.
 */
package com.android.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stands in for the game's activity: the Unity engine is not rebuilt here. It starts the SDK and
 * forwards its lifecycle, permission and activity results to AndroidSdk; its listeners are the
 * game's part and only log what they get.
 */
public class UnityPlayerActivity extends Activity {

    /**
     * Log tag shared by every listener callback below.
     */
    private static final String TAG = "UnityPlayerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each setter returns the builder, so the four listeners chain into one expression.
        AndroidSdk.Builder builder = new AndroidSdk.Builder()
                .setPaymentListener(new PaymentSystemListener() {
                    @Override
                    public void onPaymentSystemValid() {
                        Log.i(TAG, "onPaymentSystemValid");
                    }

                    @Override
                    public void onPaymentSuccess(int idx) {
                        Log.i(TAG, "onPaymentSuccess " + idx);
                    }

                    @Override
                    public void onPaymentSuccessWithPayload(int idx, String payload) {
                        Log.i(TAG, "onPaymentSuccessWithPayload " + idx + " " + payload);
                    }

                    @Override
                    public void onPaymentCanceled(int idx) {
                        Log.i(TAG, "onPaymentCanceled " + idx);
                    }

                    @Override
                    public void onPaymentFail(int idx) {
                        Log.i(TAG, "onPaymentFail " + idx);
                    }
                })
                .setUserCenterListener(new UserCenterListener() {
                    @Override
                    public void onLoginSuccess(String platform, String openId) {
                        // Logs the platform and open id reported on login.
                        Log.i(TAG, "onLoginSuccess " + platform + " " + openId);
                    }

                    @Override
                    public void onLoginFailed(String reason) {
                        Log.i(TAG, "onLoginFailed " + reason);
                    }
                })
                .setSdkResultListener(new SdkResultListener() {
                    @Override
                    public void onReceiveNotificationData(String data) {
                        Log.i(TAG, "onReceiveNotificationData " + data);
                    }

                    @Override
                    public void onInitialized() {
                        Log.i(TAG, "onInitialized");
                    }

                    @Override
                    public void onReceiveServerExtra(String data) {
                        Log.i(TAG, "onReceiveServerExtra " + data);
                    }

                    @Override
                    public void onReceiveGameMessage(String message) {
                        Log.i(TAG, "onReceiveGameMessage " + message);
                    }
                })
                .setUrlListener(new UrlListener() {
                    @Override
                    public void onFailure(int requestId) {
                        Log.i(TAG, "url onFailure " + requestId);
                    }

                    @Override
                    public void onSuccess(int requestId, String path) {
                        Log.i(TAG, "url onSuccess " + requestId + " " + path);
                    }
                });
        // Hands this activity and the finished builder to the SDK; the SDK is started only here,
        // once per activity creation.
        AndroidSdk.onCreate(this, builder);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called after super, so the activity has started before the SDK reacts.
        AndroidSdk.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only resume passes the activity, so the SDK gets the current instance each time it
        // returns to the front.
        AndroidSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy reach the SDK before super, while the activity is still in its
        // prior state.
        AndroidSdk.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        AndroidSdk.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AndroidSdk.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after super, so the activity's default handling runs first.
        AndroidSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on, whatever the request code.
        AndroidSdk.onActivityResult(requestCode, resultCode, data);
    }
}
