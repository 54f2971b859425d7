/*
 * Callback pair for a sign-in: the platform and open id on success, or a reason string on failure.
 */
package com.android.client;

public interface UserCenterListener {

    void onLoginSuccess(String platform, String openId);

    void onLoginFailed(String reason);
}
