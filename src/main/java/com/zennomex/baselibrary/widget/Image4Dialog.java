/*
 * Builds a borderless dialog with a top image, a title, optional scrolling content, an optional
 * tip and up to three actions: a close icon, an OK button and a cancel button. The static Builder
 * only stores values. build(Context) creates the dialog from the base_dialog_img4 layout and sets
 * each view's visibility from which texts and listeners were given. The close icon and the cancel
 * button both call the same cancel listener with BUTTON_NEGATIVE, and OK calls its listener with
 * BUTTON_POSITIVE. The dialog itself is passed as the DialogInterface, so a listener can dismiss
 * it. build never shows the dialog; the caller must call show().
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

public class Image4Dialog extends Dialog {
    /**
     * The content view is set here in the constructor, so findViewById works as soon as the dialog
     * exists; build relies on this.
     */
    public Image4Dialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.base_dialog_img4);
    }

    /**
     * Unset fields keep Java defaults: texts and listeners stay null, colors and the image id stay
     * 0, and cancelable stays false.
     */
    public static class Builder {
        private String title;
        private int mainImage;
        private String content;


        private String cancelText;
        private String okText;
        private String importantTip;
        /**
         * One flag controls both the back key and touches outside the dialog.
         */
        private boolean cancelable;

        /**
         * 视图下方动作监听
         */
        private DialogInterface.OnClickListener onOkClickListener;
        /**
         * The close icon and the cancel button share this listener, so both report the same
         * BUTTON_NEGATIVE click.
         */
        private DialogInterface.OnClickListener onCancelClickListener;
        /**
         * This holds a color resource id, not a color value; build resolves it through
         * Utils.getColor.
         */
        private int okTextColor;
        private int cancelTextColor;

        public Builder setMainImage(int mainImage) {
            this.mainImage = mainImage;
            return this;
        }

        /**
         * 设置标题
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置内容
         *
         * @param content
         * @return
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }


        /**
         * 设置是否可以取消
         *
         * @param cancelable
         * @return
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置确定按钮的点击事件监听
         *
         * @param OnOkClickListener
         * @return
         */
        public Builder setOnOKListener(DialogInterface.OnClickListener OnOkClickListener) {
            this.onOkClickListener = OnOkClickListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnClickListener onCancelClickListener) {
            this.onCancelClickListener = onCancelClickListener;
            return this;
        }

        /**
         * 设置ok按钮的文字
         *
         * @param okText
         * @return
         */
        public Builder setOKText(String okText) {
            this.okText = okText;
            return this;
        }

        /**
         * 设置cancel按钮的文字
         *
         * @param cancelText
         * @return
         */
        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelTextColor(int cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }


        public Builder setImportTip(String tip) {
            this.importantTip = tip;
            return this;
        }

        public Builder setOkTextColor(int okTextColor) {
            this.okTextColor = okTextColor;
            return this;
        }


        /**
         * 创建对话框
         *
         * @param ctx
         * @return
         */
        public Image4Dialog build(Context ctx) {
            final Image4Dialog dialog = new Image4Dialog(ctx, R.style.Dialog_No_Border);
            ImageView img = dialog.findViewById(R.id.iv_top_img);
            img.setImageResource(mainImage);
            View line = dialog.findViewById(R.id.view_center_line);
            TextView title_tv = dialog.findViewById(R.id.tv_title);
            title_tv.setText(title);
            TextView content_tv = dialog.findViewById(R.id.tv_content);
            // ScrollingMovementMethod lets long content scroll inside the text view instead of
            // stretching the dialog.
            content_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
            content_tv.setText(content);
            // Content that StringUtils.isEmpty reports as empty is hidden with GONE, so it also
            // takes no space.
            if (StringUtils.isEmpty(content)) {
                content_tv.setVisibility(View.GONE);
            }
            TextView important = dialog.findViewById(R.id.tv_important_tip);
            // The tip is made visible only when it has text; otherwise its visibility is left as
            // the layout sets it.
            if (!StringUtils.isEmpty(importantTip)) {
                important.setVisibility(View.VISIBLE);
                important.setText(importantTip);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);

            ImageView cancelIcon = dialog.findViewById(R.id.iv_cancel);
            // The close icon is offered only when no cancel text is set. For example, with no
            // cancel text and a cancel listener, the icon shows and the cancel button stays
            // hidden. With both set, the button shows and the icon is hidden.
            if (null == cancelText) {
                cancelIcon.setVisibility(View.VISIBLE);
            } else {
                cancelIcon.setVisibility(View.GONE);
            }
            if (null != onCancelClickListener) {
                cancelIcon.setOnClickListener(v -> {
                    onCancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                });
            } else {
                // Without a cancel listener the icon would do nothing, so it is hidden together
                // with the center line.
                cancelIcon.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            RelativeLayout rlt_ok = dialog.findViewById(R.id.rlt_ok_btn);
            TextView ok = dialog.findViewById(R.id.tv_ok);
            // OK needs both its text and its listener. If either is missing, the OK area and the
            // center line are hidden.
            if (null != okText && onOkClickListener != null) {
                ok.setText(okText);
                rlt_ok.setOnClickListener(v -> {
                    onOkClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                });
                // A value of 0, the unset default, keeps the color from the layout.
                if (okTextColor > 0) {
                    ok.setTextColor(Utils.getColor(okTextColor));
                }
            } else {
                rlt_ok.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            RelativeLayout rlt_cancel = dialog.findViewById(R.id.rlt_cancel_btn);
            TextView cancel = dialog.findViewById(R.id.tv_cancel);
            // The cancel color is applied even when the cancel button ends up hidden below.
            if (cancelTextColor > 0) {
                cancel.setTextColor(Utils.getColor(cancelTextColor));
            }
            if (null != cancelText && onCancelClickListener != null) {
                rlt_cancel.setVisibility(View.VISIBLE);
                cancel.setText(cancelText);
                rlt_cancel.setOnClickListener(v -> {
                    onCancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                });
            } else {
                rlt_cancel.setVisibility(View.GONE);
            }
            return dialog;
        }
    }
}
