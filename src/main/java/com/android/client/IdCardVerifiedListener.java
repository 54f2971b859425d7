/*
 * Listener type with no methods.
 */
package com.android.client;

public interface IdCardVerifiedListener {
}
