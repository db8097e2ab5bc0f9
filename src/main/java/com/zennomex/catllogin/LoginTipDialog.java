/*
 * Builds a borderless tip dialog from a fluent Builder. Setters only store title, tip, content,
 * button texts, OK colour, listeners and cancelability. build(Context) then creates a fresh
 * dialog, fills its views and hides any piece without data. If either button is hidden, the
 * separator line is hidden too. The buttons do not dismiss the dialog themselves; each listener
 * receives the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE and decides what to do.
 */
package com.zennomex.catllogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zennomex.baselibrary.utils.StringUtils;

public class LoginTipDialog extends Dialog {
    public LoginTipDialog(Context context, int themeResId) {
        // The content view is set in the constructor so build can call findViewById right after
        // construction.
        super(context, themeResId);

        setContentView(R.layout.login_dialog_tip);
    }

    public static class Builder {
        private String title;
        private String importTip;
        private String content;
        private String cancelText;
        private String okText;
        /**
         * Holds a colour resource id, not a colour value; the default 0 keeps the layout's colour.
         */
        private int okTextColor;
        private DialogInterface.OnClickListener onOkClickListener;
        private DialogInterface.OnClickListener onCancelClickListener;

        /**
         * Dialogs are cancelable unless the caller turns it off.
         */
        private boolean cancelable = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setImportTip(String importTip) {
            this.importTip = importTip;
            return this;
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

        public LoginTipDialog build(Context context) {
            LoginTipDialog dialog = new LoginTipDialog(context, R.style.Dialog_No_Border);
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            View line = dialog.findViewById(R.id.line);
            tvTitle.setText(title);
            // A null or empty title hides the title view entirely.
            if (StringUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            }
            TextView importTipTV = dialog.findViewById(R.id.tv_important_tip);
            importTipTV.setText(importTip);
            // Any non-null tip, even an empty string, makes the view visible; with null it keeps
            // the layout's visibility.
            if (importTip != null) {
                importTipTV.setVisibility(View.VISIBLE);
            }

            TextView tvContent = dialog.findViewById(R.id.tv_content);
            // The scrolling movement method lets long content scroll inside the TextView.
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvContent.setText(content);

            TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancelText);
            TextView tvOk = dialog.findViewById(R.id.tv_ok);

            // The cancel button appears only when a listener is set, so setting cancelText alone
            // leaves it hidden.
            if (onCancelClickListener != null){
                tvCancel.setOnClickListener(v->{
                    onCancelClickListener.onClick(dialog,
                            DialogInterface.BUTTON_NEGATIVE);
                });
            }else {
                tvCancel.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            // The OK button needs both text and a listener. For example, setOkText("OK") without a
            // listener hides OK and the separator line.
            if (okText != null && onOkClickListener != null){
                tvOk.setVisibility(View.VISIBLE);
                // The check for a positive id skips the default 0, because 0 is not a valid
                // resource to resolve through ContextCompat.getColor.
                if (okTextColor > 0){
                    tvOk.setTextColor(ContextCompat.getColor(context, okTextColor));
                }
                tvOk.setText(okText);
                tvOk.setOnClickListener(v->{
                    onOkClickListener.onClick(dialog,
                            DialogInterface.BUTTON_POSITIVE);
                });
            }else {
                tvOk.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            // Applied last so the stored flag decides whether the back key can cancel the dialog.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
