/*
 * Runnable that attaches the shared float view to the manager's root layout at a given position.
 * It first detaches the view, clears pending 1003, 1001 and 1012 messages, resets the view's
 * state, makes it visible and records page-view events. It then adds the view, moves it, restarts
 * auto-hide and marks the float as showing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

public class ShowFloatRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatPosition position;

    public ShowFloatRunnable(MiFloatManager miFloatManager, MiFloatPosition miFloatPosition) {
        this.manager = miFloatManager;
        this.position = miFloatPosition;
    }

    @Override
    public void run() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).a) {
            // The view is detached before the addView below; ViewGroup.addView throws if the child
            // already has a parent.
            ViewUtils.removeFromWindow(MiFloatManager.mFloatView);
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            MiFloatManager.getHandler(this.manager).removeMessages(1012);
            MiFloatManager.mFloatView.resetState();
            MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
            // Any running animation on the view is dropped before it is shown again.
            MiFloatManager.mFloatView.clearAnimation();
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("game_main").curpageEventName("mifloat_logic").curpageEventId("100").build());
            // Event id 100 is tracked on every show. Event 104 is tracked in addition only when
            // the root layout's context is a NativeActivity.
            if (MiFloatManager.getRootLayout(this.manager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("game_main").curpageEventName("mifloat_logic").curpageEventId("104").build());
            }
            MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.mFloatView);
            // moveTo runs after addView and places the view at the position's x and y.
            MiFloatManager.mFloatView.moveTo(this.position.getX(), this.position.getY());
            MiFloatManager.startAutoHide(this.manager);
            Logger.debug(MiFloatManager.getLogTag(), "showFloat" + this.position);
            // The showing flag is set only after the view is added and positioned.
            MiFloatManager.setFloatShowing(this.manager, true);
            MiFloatDataReport.a();
        }
    }
}
