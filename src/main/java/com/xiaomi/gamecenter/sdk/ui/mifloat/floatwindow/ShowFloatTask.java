/*
 * Runnable that shows the float through the MiFloatManager singleton, after first attaching to it
 * the context held by the manager this task was built with.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ShowFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ShowFloatTask(MiFloatManager miFloatManager) {
        this.manager = miFloatManager;
    }

    @Override
    public void run() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).a) {
            try {
                // attachContext comes before showFloat, so the singleton has this context when it
                // shows. Any Throwable, errors included, is logged rather than thrown out of run.
                MiFloatManager.getInstance().attachContext(MiFloatManager.getManagerContext(this.manager));
                MiFloatManager.getInstance().showFloat();
            } catch (Throwable th) {
                Logger.error(MiFloatManager.getLogTag(), "show float in uithread error" + Logger.getStackTrace(th));
            }
        }
    }
}
