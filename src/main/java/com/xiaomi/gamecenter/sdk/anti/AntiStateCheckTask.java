/*
 * On each run, unless the PatchProxy result flag is set, asks the listener-derived object for a
 * yes/no answer; yes calls AntiReporter's reporter with a null ReportLimitCache, no calls
 * MiAntiSDK.g() and then ends the app's own process.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.os.Process;

import com.xiaomi.gamecenter.sdk.anti.core.AntiReporter;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.ReportLimitCache;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class AntiStateCheckTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final AppAntiStateChangeListener listener;

    public AntiStateCheckTask(AppAntiStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps reporting if the listener's state allows the game to go on, otherwise ends the process.
     */
    @Override
    public void run() {
        // A set a flag on the PatchProxy result makes run return without doing anything.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 344, new Class[0], Void.TYPE).a) {
            return;
        }
        if (AppAntiStateChangeListener.a(this.listener).a()) {
            AntiReporter.a().a((ReportLimitCache) null);
        } else {
            MiAntiSDK.g();
            // killProcess on our own pid ends this process, so MiAntiSDK.g() must run first.
            Process.killProcess(Process.myPid());
        }
    }
}
