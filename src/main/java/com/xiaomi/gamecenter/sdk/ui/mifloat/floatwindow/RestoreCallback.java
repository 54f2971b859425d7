/*
 * Confirm callback for the hide prompt. It returns the float view to enabled, clickable and
 * NORMAL, hides the float, and removes the mask and the panel's dialog view from the window. It
 * also records the skip-confirm preference when the panel's checkbox is ticked.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPreferences;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

public class RestoreCallback implements MiFloatManager.FloatCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FloatMenuPanel holder;

    public RestoreCallback(FloatMenuPanel floatMenuPanel) {
        this.holder = floatMenuPanel;
    }

    @Override
    public void onConfirmed() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1240, new Class[0], Void.TYPE).a) {
            MiFloatManager.mFloatView.setEnabled(true);
            MiFloatManager.mFloatView.setClickable(true);
            MiFloatManager.mFloatView.status = MiFloatView.STATUS.NORMAL;
            // The manager is reached through the panel's prompt. The preference write comes last,
            // after both views are removed.
            MiFloatManager.hideFloat(this.holder.prompt.manager);
            ViewUtils.removeFromWindow(MiFloatManager.getHideMaskView(this.holder.prompt.manager));
            ViewUtils.removeFromWindow(this.holder.dialogView);
            // Once this is set, FloatEventHandler.onRelease hides the float straight away without
            // asking.
            if (this.holder.noPromptCheckBox.isChecked()) {
                FloatPreferences.setSkipHideConfirm(MiFloatManager.getManagerContext(this.holder.prompt.manager));
            }
        }
    }
}
