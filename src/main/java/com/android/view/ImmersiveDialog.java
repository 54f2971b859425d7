/*
 * Shows a dialog over a full-screen activity without bringing the system bars back, by copying the
 * activity window's full-screen flag and UI visibility before showing.
 */
package com.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog over a full-screen game that keeps the game's look: it takes the activity's full-screen
 * flag and system UI visibility, and it is shown unfocusable so that taking focus does not bring the
 * system bars back.
 */
public class ImmersiveDialog extends Dialog {

    private final Activity activity;

    public ImmersiveDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void show() {
        Window window = getWindow();
        Window activityWindow = activity.getWindow();
        // Masking copies FLAG_FULLSCREEN only when the activity window has it.
        window.addFlags(activityWindow.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.getDecorView().setSystemUiVisibility(activityWindow.getDecorView().getSystemUiVisibility());
        super.show();
        // Cleared after show, so the dialog can take input focus once it is visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
