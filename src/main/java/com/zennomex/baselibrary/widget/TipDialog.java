/*
 * A confirmation dialog built through a nested Builder. The Builder only stores titles, texts, a
 * color, the cancelable flag and two listeners; build() creates the dialog and fills its views,
 * hiding any part that has no data. The cancel button appears only when a cancel listener is set,
 * and the OK button only when both OK text and an OK listener are set. If either button is hidden,
 * the divider line is hidden too. Clicks only call the listener with the dialog and
 * BUTTON_NEGATIVE or BUTTON_POSITIVE; closing the dialog is left to that listener.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.StringUtils;

/**
 * Describe: 提示弹窗
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The content view is set here so build() can find the child views right after
        // construction.
        setContentView(R.layout.base_dialog_tip);
    }

    public static class Builder {
        private String title;
        private String importTip;
        private String content;
        private String cancelText;
        private boolean cancelable = true;
        private String okText;
        /**
         * Holds a color resource id, not a color value; 0 leaves the layout's color.
         */
        private int okTextColor;

        private DialogInterface.OnClickListener onOkClickListener;
        private DialogInterface.OnClickListener onCancelClickListener;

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

        public Builder setOnOkClickListener(DialogInterface.OnClickListener listener) {
            this.onOkClickListener = listener;
            return this;
        }

        public Builder setOnCancelClickListener(DialogInterface.OnClickListener listener) {
            this.onCancelClickListener = listener;
            return this;
        }

        public TipDialog build(Context context) {
            TipDialog dialog = new TipDialog(context, R.style.Dialog_No_Border);
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            View line = dialog.findViewById(R.id.line);
            tvTitle.setText(title);
            // The text is set first, and the view is hidden only when StringUtils.isEmpty reports
            // the title empty.
            if (StringUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            }
            TextView tvImportTip = dialog.findViewById(R.id.tv_important_tip);
            tvImportTip.setText(importTip);
            // Only a non-null tip forces the view visible. An empty string still shows it, while
            // null leaves the layout's visibility unchanged.
            if (importTip != null) {
                tvImportTip.setVisibility(View.VISIBLE);
            }

            TextView tvContent = dialog.findViewById(R.id.tv_content);
            // This lets long content scroll inside its TextView instead of growing the dialog.
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvContent.setText(content);
            TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancelText);
            TextView tvOk = dialog.findViewById(R.id.tv_ok);
            // Without a cancel listener the button and the divider both disappear, whatever
            // cancelText is.
            if (onCancelClickListener != null) {
                tvCancel.setOnClickListener(v -> onCancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
            } else {
                tvCancel.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
            // Both values are required. For example, setOkText("OK") without setOnOkClickListener
            // hides the OK button and the line.
            if (okText != null && onOkClickListener != null) {
                tvOk.setVisibility(View.VISIBLE);
                // Only positive values are treated as resource ids and resolved through
                // ContextCompat; otherwise the layout's text color stays.
                if (okTextColor > 0) {
                    tvOk.setTextColor(ContextCompat.getColor(context,okTextColor));
                }
                tvOk.setText(okText);
                tvOk.setOnClickListener(v -> onOkClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
            } else {
                tvOk.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
            // This controls whether back presses or outside touches close the dialog; the default
            // is true.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
