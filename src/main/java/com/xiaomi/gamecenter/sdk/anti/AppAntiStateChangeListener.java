/*
 * Keeps the most recent anti-addiction state, starting as foreground, readable through the
 * package-level static accessor.
 */
package com.xiaomi.gamecenter.sdk.anti;

/**
 * Listens for the app's anti-addiction state changes and keeps the latest state.
 */
public class AppAntiStateChangeListener {

    /**
     * volatile, so a state written on one thread is seen by readers on another.
     */
    private volatile MiAntiState state = MiAntiState.STATE_APP_FOREGROUND;

    public void onStateChanged(MiAntiState state) {
        this.state = state;
    }

    /**
     * @return the listener's current state
     */
    static MiAntiState a(AppAntiStateChangeListener listener) {
        return listener.state;
    }
}
