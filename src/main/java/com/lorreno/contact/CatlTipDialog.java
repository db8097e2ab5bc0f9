/*
 * Builds a message dialog with up to two text buttons from a Builder. The constructor sets the
 * content layout at once, so build can look up and configure the views right after construction.
 * build copies the builder's content, labels and listeners into those views. It hides any button
 * that lacks what it needs and hides the divider line when either button is missing. Button taps
 * call the listener with the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE, and the dialog is not
 * dismissed automatically.
 */
package com.lorreno.contact;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dynatrace.android.callback.Callback;

public class CatlTipDialog extends Dialog {

    public CatlTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.catl_tip_dialog);
    }

    public static class Builder {
        private String content;
        /**
         * okTextColor holds a colour resource id rather than a colour value, and the default of 0
         * keeps the layout's colour.
         */
        private int okTextColor;
        private String cancelText;
        private String okText;
        private DialogInterface.OnClickListener onOkClickListener;
        private DialogInterface.OnClickListener onCancelClickListener;
        private boolean cancelable = true;

        public Builder() {
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        public Builder setOkTextColor(int okTextColor) {
            this.okTextColor = okTextColor;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnOkClickListener(DialogInterface.OnClickListener onOkClickListener) {
            this.onOkClickListener = onOkClickListener;
            return this;
        }

        public Builder setOnCancelClickListener(DialogInterface.OnClickListener onCancelClickListener) {
            this.onCancelClickListener = onCancelClickListener;
            return this;
        }

        public CatlTipDialog build(Context context) {
            CatlTipDialog dialog = new CatlTipDialog(context, com.zennomex.baselibrary.R.style.Dialog_No_Border);
            View line = dialog.findViewById(com.zennomex.baselibrary.R.id.line);
            TextView tvContent = dialog.findViewById(com.zennomex.baselibrary.R.id.tv_content);
            // The scrolling movement method lets long content scroll inside the TextView.
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvContent.setText(content);
            TextView tvCancel = dialog.findViewById(com.zennomex.baselibrary.R.id.tv_cancel);
            // The cancel text is set even when the cancel button ends up hidden because it has no
            // listener.
            tvCancel.setText(cancelText);
            TextView tvOk = dialog.findViewById(com.zennomex.baselibrary.R.id.tv_ok);
            if (onCancelClickListener != null) {
                tvCancel.setOnClickListener(v -> {
                    Callback.onClick_ENTER(v);
                    try {
                        onCancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } finally {
                        Callback.onClick_EXIT();
                    }
                });
            } else {
                tvCancel.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
            // The OK button needs both a label and a listener. For example, a label with no
            // listener hides both the button and the line.
            if (okText != null && onOkClickListener != null) {
                tvOk.setVisibility(View.VISIBLE);
                // Only ids above 0 are resolved, so the unset default of 0 skips the colour
                // lookup.
                if (okTextColor > 0) {
                    tvOk.setTextColor(ContextCompat.getColor(context, okTextColor));
                }
                tvOk.setText(okText);
                tvOk.setOnClickListener(v -> {
                    Callback.onClick_ENTER(v);
                    try {
                        onOkClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } finally {
                        Callback.onClick_EXIT();
                    }
                });
            } else {
                tvOk.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            // With cancelable false, the back key does not close the dialog, so one of the
            // buttons' listeners has to dismiss it.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
