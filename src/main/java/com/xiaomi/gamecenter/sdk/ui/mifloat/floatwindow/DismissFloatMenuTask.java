/*
 * Runnable that closes the float menu. It detaches the menu and its background from the window and
 * clears the manager's menu reference and showing flag. It then may restart auto-hide and may
 * restore the float view. Any exception is logged instead of escaping run.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

public class DismissFloatMenuTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final boolean isHideFloatMenu;

    public DismissFloatMenuTask(MiFloatManager miFloatManager, boolean isHideFloatMenu) {
        this.manager = miFloatManager;
        this.isHideFloatMenu = isHideFloatMenu;
    }

    @Override
    public void run() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1242, new Class[0], Void.TYPE).a) {
            try {
                ViewUtils.removeFromWindow(MiFloatManager.getMenuBackgroundView(this.manager));
                ViewUtils.removeFromWindow(MiFloatManager.getFloatMenu(this.manager));
                // Clearing the reference after removal lets later checks such as getFloatMenu(...)
                // == null treat the menu as gone.
                MiFloatManager.setFloatMenu(this.manager, null);
                MiFloatManager.setMenuShowing(this.manager, false);
                // Auto-hide is restarted only when the task was built with isHideFloatMenu true.
                if (this.isHideFloatMenu) {
                    MiFloatManager.startAutoHide(this.manager);
                }
                if (MiFloatManager.shouldRestoreFloat(this.manager)) {
                    MiFloatManager.mFloatView.restore();
                }
            } catch (Exception e) {
                Logger.error(MiFloatManager.getLogTag(), "dismissFloatMenu error" + Logger.getStackTrace(e));
            }
        }
    }
}
