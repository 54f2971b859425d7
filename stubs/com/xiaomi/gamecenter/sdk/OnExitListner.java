/*
 * Stand-in for the game center SDK's exit-dialog callback: MiCommplatform.miAppExit answers through it.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {

    /** 10001 when the player confirmed the exit. */
    void onExit(int code);
}
