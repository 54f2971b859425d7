/*
 * Stand-in for the game center SDK's view helper: takes a view off the screen, whether it sits in
 * a parent layout or was added to a window on its own.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ViewUtils {

    /** Removes the view from its parent or window; a null or detached view is left as it is. */
    public static void removeFromWindow(View view) {
        if (view == null || view.getParent() == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        } else {
            ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
        }
    }
}
