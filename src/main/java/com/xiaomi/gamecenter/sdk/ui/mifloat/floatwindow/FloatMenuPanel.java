/*
 * Confirm-button listener for the hide prompt. It keeps the prompt, the prompt's view and its
 * check box as HideConfirmPrompt built them, so each click can hand all three to RestoreCallback.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

/**
 * The hide prompt's confirm button: RestoreCallback hides the float, takes the prompt down and
 * keeps the "don't ask again" box's answer.
 */
public class FloatMenuPanel implements View.OnClickListener {
    public final HideConfirmPrompt prompt;
    public final View dialogView;
    public final CheckBox noPromptCheckBox;

    public FloatMenuPanel(HideConfirmPrompt hideConfirmPrompt, View view, CheckBox checkBox) {
        this.prompt = hideConfirmPrompt;
        this.dialogView = view;
        this.noPromptCheckBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // Each click builds a new RestoreCallback around this panel and confirms at once.
        new RestoreCallback(this).onConfirmed();
    }
}
