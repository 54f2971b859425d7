/*
 * Stand-in for the game center SDK's float-window usage report, sent each time the float is
 * shown. There is no report server here: the report is only logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.log.Logger;

public class MiFloatDataReport {

    /** Reports that the float was shown. */
    public static void a() {
        Logger.log("mifloat shown");
    }
}
