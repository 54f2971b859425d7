package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/**
 * What the float view reports of its touches; the manager's FloatEventHandler answers.
 */
public interface FloatEventCallback {

    /** A drag has started. */
    void onShown();

    /** Where a drag left the float. */
    void savePosition(int x, int y);

    /** A finger went down on the float. */
    void onTouchStart();

    /** A tap (a touch that did not drag) ended. */
    void onTouchEnd();

    /** A drag ended. */
    void onRelease();

    /** Restarts the idle countdown after which the float hides into its nearest edge. */
    void scheduleHide();
}
