/*
 * Stand-in for the game center SDK's billing callback: MiCommplatform.miUniPay answers through it.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {

    /** 0 paid, -18003 failed, -18004 cancelled. */
    void finishPayProcess(int code);
}
