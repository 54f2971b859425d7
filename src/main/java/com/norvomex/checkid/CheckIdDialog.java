/*
 * Shows a non-cancelable consent dialog. Its message, buttons and content panel are configured
 * through public fields before the dialog is first shown. onCreate reads those flags and texts
 * once, so later changes do not reach the views. The layout's name and ID inputs are always
 * hidden. A confirm or cancel tap dismisses the dialog, clearing most settings, then calls
 * onAccept or onRefuse on the ConsentListener held by the listener, which must be a
 * CheckIdCallback.
 */
package com.norvomex.checkid;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.auth.ui.CheckIdCallback;
import app.auth.ui.ConsentListener;

import com.norvomex.sdk.common.R;

import java.lang.ref.WeakReference;

public class CheckIdDialog extends Dialog implements View.OnClickListener {

    public TextView messageView;
    public EditText nameInput;
    public EditText idInput;
    public Button confirmButton;
    public Button cancelButton;
    public RelativeLayout contentLayout;
    public TextView contentView;

    /**
     * In onCreate, a false flag makes its view GONE and the matching text field is then ignored.
     */
    public boolean messageVisible = false;
    public boolean cancelVisible = false;
    public boolean confirmVisible = false;
    public boolean contentVisible = false;

    public String messageText = "";
    public String titleText = "";
    public String subtitleText = "";
    public String cancelText = "";
    public String confirmText = "";
    public String contentText = "";
    /**
     * When the content panel is shown and this is non-null, it replaces contentText so its spans
     * can be tapped.
     */
    public SpannableStringBuilder richContent;
    /**
     * While this is null, button taps do nothing, and because the dialog is not cancelable it
     * stays open.
     */
    public DialogCallback listener;
    public WeakReference<Context> contextRef;

    // Marker type for the dialog's click callback.
    public interface DialogCallback {
    }

    public CheckIdDialog(Context context) {
        super(context, R.style.IvyAuthDialog);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.messageVisible = false;
        this.cancelVisible = false;
        this.confirmVisible = false;
        this.messageText = "";
        this.titleText = "";
        this.subtitleText = "";
        this.cancelText = "";
        this.confirmText = "";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.bt_idcard_confirm) {
            if (this.listener != null) {
                CheckIdCallback callback = (CheckIdCallback) this.listener;
                // Dismissing first means the consumer sees the dialog closed with its fields
                // reset, and can reconfigure and show it again.
                dismiss();
                ConsentListener consentListener = callback.listener;
                if (consentListener != null) {
                    consentListener.onAccept();
                }
            }
        } else if (id == R.id.bt_idcard_cancel) {
            if (this.listener != null) {
                CheckIdCallback callback = (CheckIdCallback) this.listener;
                dismiss();
                ConsentListener consentListener = callback.listener;
                if (consentListener != null) {
                    consentListener.onRefuse();
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_idcard_check);
        // Back presses and outside taps cannot close the dialog, so only the two buttons end it.
        setCancelable(false);
        this.messageView = findViewById(R.id.tv_show_msg);
        this.nameInput = findViewById(R.id.et_idcard_name);
        this.idInput = findViewById(R.id.et_idcard_id);
        this.cancelButton = findViewById(R.id.bt_idcard_cancel);
        this.confirmButton = findViewById(R.id.bt_idcard_confirm);
        this.contentLayout = findViewById(R.id.rl_content);
        this.contentView = findViewById(R.id.tv_show_content);

        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);

        if (this.messageVisible) {
            this.messageView.setText(this.messageText);
        }
        this.messageView.setVisibility(this.messageVisible ? View.VISIBLE : View.GONE);

        this.nameInput.setVisibility(View.GONE);
        this.idInput.setVisibility(View.GONE);

        if (this.cancelVisible) {
            this.cancelButton.setText(this.cancelText);
        }
        this.cancelButton.setVisibility(this.cancelVisible ? View.VISIBLE : View.GONE);

        if (this.confirmVisible) {
            this.confirmButton.setText(this.confirmText);
        }
        this.confirmButton.setVisibility(this.confirmVisible ? View.VISIBLE : View.GONE);

        if (this.contentVisible) {
            if (this.richContent != null) {
                // A transparent highlight hides the colour LinkMovementMethod would draw over a
                // pressed link span.
                this.contentView.setHighlightColor(this.contextRef.get().getResources().getColor(android.R.color.transparent));
                this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                this.contentView.setText(this.richContent);
            } else {
                this.contentView.setText(this.contentText);
            }
        }
        this.contentLayout.setVisibility(this.contentVisible ? View.VISIBLE : View.GONE);
    }
}
