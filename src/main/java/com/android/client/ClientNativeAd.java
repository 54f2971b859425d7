package com.android.client;

/**
 * Groups listener types for native ads; none declares a method.
 */
public class ClientNativeAd {

    public interface NativeAdLoadListener {
    }

    public interface NativeAdClickListener {
    }

    public interface NativeAdScrollListener {
    }
}
