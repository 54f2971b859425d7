/*
 * Click handler that backs out of the hide-confirm prompt. It re-enables the shared float view and
 * sets it back to NORMAL. It then restarts auto-hide and removes both the mask view and the
 * prompt's own dialog view from the window.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

public class FloatViewEnabler implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final View dialogView;
    public final HideConfirmPrompt owner;

    public FloatViewEnabler(HideConfirmPrompt prompt, View view) {
        this.owner = prompt;
        this.dialogView = view;
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.a(new Object[]{view}, this, changeQuickRedirect, false, 1238, new Class[]{View.class}, Void.TYPE).a) {
            // Enabled, clickable and NORMAL together undo exactly what FloatEventHandler.onRelease
            // set before showing the confirm dialog.
            MiFloatManager.mFloatView.setEnabled(true);
            MiFloatManager.mFloatView.setClickable(true);
            MiFloatManager.mFloatView.status = MiFloatView.STATUS.NORMAL;
            MiFloatManager.startAutoHide(this.owner.manager);
            ViewUtils.removeFromWindow(MiFloatManager.getHideMaskView(this.owner.manager));
            ViewUtils.removeFromWindow(this.dialogView);
        }
    }
}
