/*
 * Click handler for a dialog's confirm button: it dismisses the dialog it was built with, then
 * tells the optional callback that the user confirmed.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class DialogConfirmListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.FloatCallback callback;

    public DialogConfirmListener(MiFloatManager miFloatManager, Dialog dialog, MiFloatManager.FloatCallback floatCallback) {
        this.manager = miFloatManager;
        this.dialog = dialog;
        this.callback = floatCallback;
    }

    @Override
    public void onClick(View view) {
        // The body runs only when the PatchProxy.a result has its a flag false. The dialog is
        // dismissed before onConfirmed, so the callback runs with the dialog already closed.
        if (!PatchProxy.a(new Object[]{view}, this, changeQuickRedirect, false, 1245, new Class[]{View.class}, Void.TYPE).a) {
            this.dialog.dismiss();
            // A null callback is allowed; the click then only closes the dialog.
            if (this.callback != null) {
                this.callback.onConfirmed();
            }
        }
    }
}
