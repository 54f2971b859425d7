/*
 * Runnable wrapper that lets a fixed-text toast be posted and then shown on whichever thread runs
 * it.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ToastTask(MiFloatManager miFloatManager) {
        this.manager = miFloatManager;
    }

    @Override
    public void run() {
        // Shows a long toast with the manager's context.
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1244, new Class[0], Void.TYPE).a) {
            // The text is a constant; only the manager's context is used.
            Toast.makeText(MiFloatManager.getManagerContext(this.manager), "show mifloat in jar", Toast.LENGTH_LONG).show();
        }
    }
}
