/*
 * Stand-in for the game center SDK's sign-in callback: MiCommplatform.miLogin answers through it.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {

    /** The signed-in account, or null when sign-in failed. */
    void finishLoginProcess(int code, MiAccountInfo mima);
}
