package com.android.client;

/**
 * Ad events for the game; AndroidSdk registers a plain one when the builder has none.
 */
public class AdEventListener {
}
