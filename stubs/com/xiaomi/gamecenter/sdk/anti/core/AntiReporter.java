/*
 * Stand-in for the anti-addiction SDK's reporter, which sends the play-time heartbeat to Xiaomi's
 * anti-addiction server (which can't be had here). It only counts the reports it is given.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

import com.xiaomi.gamecenter.sdk.anti.core.reporter.ReportLimitCache;

public class AntiReporter {

    private static final AntiReporter INSTANCE = new AntiReporter();

    /**
     * Reports given so far.
     */
    public int sent;

    public static AntiReporter a() {
        return INSTANCE;
    }

    /**
     * Sends a heartbeat report.
     */
    public synchronized void a(ReportLimitCache cache) {
        sent++;
    }
}
