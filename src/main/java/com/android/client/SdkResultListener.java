/*
 * Callbacks for SDK start-up, notification data, server extras and game messages.
 */
package com.android.client;

public interface SdkResultListener {

    void onReceiveNotificationData(String data);

    void onInitialized();

    void onReceiveServerExtra(String data);

    void onReceiveGameMessage(String message);
}
