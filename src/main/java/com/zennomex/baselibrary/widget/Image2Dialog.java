/*
 * Builds a dialog with a top image, a title, optional content, an optional highlighted tip and up
 * to two buttons, OK and cancel. Cancel appears either as an icon or as a text button. Builder
 * only stores settings. build creates the dialog with its layout already set and then decides
 * which views stay visible from the settings that were given. The divider between the buttons is
 * hidden when there is no cancel listener or no OK button.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

public class Image2Dialog extends Dialog {

    public Image2Dialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.base_dialog_img2);
    }

    public static class Builder {

        /**
         * Unset strings stay null; content and importantTip are tested with StringUtils.isEmpty,
         * the button texts only against null.
         */
        private String title, content, okText, cancelText, importantTip;
        private DialogInterface.OnClickListener onOkClickListener, onCancelClickListener;
        private int mainImage;
        private boolean cancelable;
        /**
         * Colour resource ids; the default 0 keeps the layout's colour, because build applies them
         * only when they are positive.
         */
        private int okTextColor;
        private int cancelTextColor;


        public Builder setMainImage(int mainImage) {
            this.mainImage = mainImage;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnOKListener(DialogInterface.OnClickListener onOkClickListener) {
            this.onOkClickListener = onOkClickListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnClickListener onCancelClickListener) {
            this.onCancelClickListener = onCancelClickListener;
            return this;
        }

        public Builder setOKText(String okText) {
            this.okText = okText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelTextColor(int cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }

        public Builder setImportTip(String importantTip) {
            this.importantTip = importantTip;
            return this;
        }

        public Builder setOkTextColor(int okTextColor) {
            this.okTextColor = okTextColor;
            return this;
        }

        public Image2Dialog build(Context context) {
            final Image2Dialog dialog = new Image2Dialog(context, R.style.Dialog_No_Border);
            ((ImageView) dialog.findViewById(R.id.iv_top_img)).setImageResource(mainImage);
            View centerLine = dialog.findViewById(R.id.view_center_line);
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
            TextView tvContent = dialog.findViewById(R.id.tv_content);
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvContent.setText(content);
            // Content that StringUtils.isEmpty judges empty is hidden, leaving just the title and
            // buttons.
            if (StringUtils.isEmpty(content)) {
                tvContent.setVisibility(View.GONE);
            }
            TextView tvImportantTip = dialog.findViewById(R.id.tv_important_tip);
            // The tip is only ever made visible here, never hidden, so with no tip it keeps the
            // layout's own visibility.
            if (!StringUtils.isEmpty(importantTip)) {
                tvImportantTip.setVisibility(View.VISIBLE);
                tvImportantTip.setText(importantTip);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            ImageView ivCancel = dialog.findViewById(R.id.iv_cancel);
            // The icon form of cancel is used only when no cancel text is set. cancelText "Later"
            // with a listener hides the icon and shows the text button below. A listener with null
            // cancelText keeps the icon and hides the text button.
            ivCancel.setVisibility(cancelText != null ? View.GONE : View.VISIBLE);
            // Without a cancel listener, both cancel forms and the divider end up hidden.
            if (onCancelClickListener != null) {
                ivCancel.setOnClickListener(v -> onCancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
            } else {
                ivCancel.setVisibility(View.GONE);
                centerLine.setVisibility(View.GONE);
            }
            RelativeLayout rltOkBtn = dialog.findViewById(R.id.rlt_ok_btn);
            TextView tvOk = dialog.findViewById(R.id.tv_ok);
            if (okText == null || onOkClickListener == null) {
                rltOkBtn.setVisibility(View.GONE);
                centerLine.setVisibility(View.GONE);
            } else {
                tvOk.setText(okText);
                // The whole button row takes the click, not just the label, and the click does not
                // dismiss the dialog by itself.
                rltOkBtn.setOnClickListener(v -> onOkClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
                if (okTextColor > 0) {
                    tvOk.setTextColor(Utils.getColor(okTextColor));
                }
            }
            RelativeLayout rltCancelBtn = dialog.findViewById(R.id.rlt_cancel_btn);
            TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
            // The colour is applied even when the cancel text button ends up hidden.
            if (cancelTextColor > 0) {
                tvCancel.setTextColor(Utils.getColor(cancelTextColor));
            }
            if (cancelText == null || onCancelClickListener == null) {
                rltCancelBtn.setVisibility(View.GONE);
            } else {
                rltCancelBtn.setVisibility(View.VISIBLE);
                tvCancel.setText(cancelText);
                rltCancelBtn.setOnClickListener(v -> onCancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
            }
            return dialog;
        }

    }
}
