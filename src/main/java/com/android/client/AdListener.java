/*
 * Callback the facade's ad calls use when an ad cannot be shown.
 */
package com.android.client;

public interface AdListener {

    void onAdShowFails();
}
