/*
 * Stand-in for the attribution SDK (a renamed fork, no served package): keeps the config it was started with
 * and every event it is given; sends nothing.
 */
package com.parfka.adjust.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {

    public static AdjustConfig config;
    public static boolean resumed;
    public static final List<AdjustEvent> events = new CopyOnWriteArrayList<>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
        events.add(event);
    }
}
