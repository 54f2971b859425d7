/*
 * Reacts to the float view's touch and lifecycle events by driving MiFloatManager's shared static
 * float view, its menu, its close area and its handler messages. Message 1003 is what scheduleHide
 * queues with a 3000 ms delay, so each path that removes 1003 cancels that pending message. A
 * touch first pulls a view hidden at the side back into sight. A tap on a NORMAL or DISABLE view
 * toggles the menu. A release inside the close area either hides the float at once or, unless the
 * user opted out, blocks the view and shows a confirm dialog.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPreferences;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

public class FloatEventHandler implements FloatEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatEventHandler(MiFloatManager miFloatManager) {
        this.manager = miFloatManager;
    }

    @Override
    public void onShown() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).a) {
            // A menu still on screen is closed before the close area and auto-hide start.
            if (MiFloatManager.getFloatMenu(this.manager) != null && MiFloatManager.getFloatMenu(this.manager).isShown()) {
                this.manager.dismissFloatMenu();
            }
            MiFloatManager.showCloseArea(this.manager);
            MiFloatManager.startAutoHide(this.manager);
            MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            MiFloatManager.mFloatView.resetState();
        }
    }

    /**
     * Stores the given coordinates as a MiFloatPosition in FloatPreferences under the manager's
     * context; nothing here clamps or checks them.
     */
    @Override
    public void savePosition(int x, int y) {
        if (!PatchProxy.a(new Object[]{x, y}, this, changeQuickRedirect, false, 1251, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).a) {
            Logger.debug(MiFloatManager.getLogTag(), "savePosition " + x + "," + y);
            MiFloatPosition miFloatPosition = new MiFloatPosition();
            miFloatPosition.setX(x);
            miFloatPosition.setY(y);
            FloatPreferences.savePosition(MiFloatManager.getManagerContext(this.manager), miFloatPosition);
        }
    }

    @Override
    public void onTouchStart() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).a) {
            // A pending 1001 is cancelled first. A view hidden at the left or right edge is reset
            // and slid back in from that side; other states are left as they are.
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
                MiFloatManager.mFloatView.resetState();
                MiFloatManager.mFloatView.showFromLeft();
            } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
                MiFloatManager.mFloatView.resetState();
                MiFloatManager.mFloatView.showFromRight();
            }
        }
    }

    @Override
    public void onTouchEnd() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).a) {
            MiFloatManager.hideCloseArea(this.manager);
            // NORMAL and DISABLE count as a tap: pending 1003 and 1001 are cancelled, and the menu
            // is shown if absent or off screen, otherwise dismissed.
            if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.NORMAL || MiFloatManager.mFloatView.status == MiFloatView.STATUS.DISABLE) {
                MiFloatManager.getHandler(this.manager).removeMessages(1003);
                MiFloatManager.getHandler(this.manager).removeMessages(1001);
                if (MiFloatManager.getFloatMenu(this.manager) == null || !MiFloatManager.getFloatMenu(this.manager).isShown()) {
                    MiFloatManager.showFloatMenu(this.manager);
                } else {
                    this.manager.dismissFloatMenu();
                }
            } else {
                // In any other state, a pending 1002 is cancelled and 1011 is sent to the handler
                // at once.
                MiFloatManager.getHandler(this.manager).removeMessages(1002);
                MiFloatManager.getHandler(this.manager).sendEmptyMessage(1011);
            }
        }
    }

    @Override
    public void onRelease() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).a) {
            Logger.debug(MiFloatManager.getLogTag(), "onRelease");
            // Auto-hide restarts and the close area is hidden before the close-area test, so both
            // happen even when the release is outside it.
            MiFloatManager.startAutoHide(this.manager);
            MiFloatManager.hideCloseArea(this.manager);
            if (MiFloatManager.isInCloseArea(this.manager)) {
                // With the skip-confirm preference set, the float hides immediately and nothing
                // below runs.
                if (FloatPreferences.isSkipHideConfirm(MiFloatManager.getManagerContext(this.manager))) {
                    MiFloatManager.hideFloat(this.manager);
                    return;
                }
                // Otherwise the view is disabled and marked NOTHING_CAN_DO while the confirm
                // dialog is up. FloatViewEnabler and RestoreCallback are the shown code that sets
                // it back to enabled and NORMAL.
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.showHideConfirmDialog(this.manager);
            }
        }
    }

    @Override
    public void scheduleHide() {
        // Runs only when no menu is on screen. Any queued 1003 is replaced by one due 3000 ms
        // later, so repeated calls push the message back instead of stacking it. For example,
        // calls at 0 ms and 2000 ms leave a single message due at 5000 ms.
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1252, new Class[0], Void.TYPE).a && (MiFloatManager.getFloatMenu(this.manager) == null || !MiFloatManager.getFloatMenu(this.manager).isShown())) {
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(1003, 3000);
        }
    }
}
