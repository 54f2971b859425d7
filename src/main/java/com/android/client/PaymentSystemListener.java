/*
 * Callbacks the game gets as payments become available, succeed, are cancelled or fail.
 */
package com.android.client;

/**
 * The game's payment callbacks; idx is the bill id of the config's payment.
 */
public interface PaymentSystemListener {

    void onPaymentSystemValid();

    void onPaymentSuccess(int idx);

    void onPaymentSuccessWithPayload(int idx, String payload);

    void onPaymentCanceled(int idx);

    void onPaymentFail(int idx);
}
