/*
 * Builds the hide prompt's view when run: a vertical white box holding a message, a check box, a
 * cancel button and a hide button, added centred on the manager's root layout.
 * showHideConfirmDialog posts it to the manager's main-thread handler right after adding the
 * dimming mask. The cancel listener is handed the prompt's view. The confirm listener is handed
 * the check box as well.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the prompt asked before a float dropped on the close area hides, in the middle of the root
 * layout: cancel (FloatViewEnabler) keeps the float, confirm (FloatMenuPanel) hides it.
 */
public class HideConfirmPrompt implements Runnable {
    public final MiFloatManager manager;

    public HideConfirmPrompt(MiFloatManager miFloatManager) {
        this.manager = miFloatManager;
    }

    @Override
    public void run() {
        Context context = MiFloatManager.getManagerContext(this.manager);
        LinearLayout dialogView = new LinearLayout(context);
        dialogView.setOrientation(LinearLayout.VERTICAL);
        dialogView.setBackgroundColor(0xFFFFFFFF);
        // Clickable so a tap on the box's blank space stops here instead of passing to the mask
        // beneath.
        dialogView.setClickable(true);
        TextView text = new TextView(context);
        text.setText("Hide the float?");
        dialogView.addView(text);
        CheckBox noPromptCheckBox = new CheckBox(context);
        noPromptCheckBox.setText("Don't ask again");
        dialogView.addView(noPromptCheckBox);
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new FloatViewEnabler(this, dialogView));
        dialogView.addView(cancel);
        Button confirm = new Button(context);
        confirm.setText("Hide");
        confirm.setOnClickListener(new FloatMenuPanel(this, dialogView, noPromptCheckBox));
        dialogView.addView(confirm);
        // Added with no index, so it becomes the root's topmost child, over both the mask and the
        // float.
        MiFloatManager.getRootLayout(this.manager).addView(dialogView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
