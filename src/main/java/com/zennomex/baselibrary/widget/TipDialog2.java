/*
 * A single-button notice dialog. The constructor fixes the borderless style and layout and caches
 * the title, content and OK views. The nested Builder stores texts, a color id, a cancelable flag
 * and a positive listener, then writes them directly into those cached views in build(). A null
 * title or content hides its view, a null OK text keeps the layout's text, and an OK click
 * forwards the dialog and BUTTON_POSITIVE to the listener.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class TipDialog2 extends Dialog {
    /**
     * These views are private but read by the nested Builder, which Java allows inside the same
     * outer class.
     */
    private TextView tvTitle, tvContent, tvOK;

    public TipDialog2(Context context) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.base_dialog_tip2);

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvOK = findViewById(R.id.tv_ok);

    }

    public static class Builder {
        private DialogInterface.OnClickListener onPositiveClickListener;
        private String title;
        private String content;
        private String okText;
        private boolean cancelAble = true;
        private int okTextColor;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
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

        public Builder setPositiveClickListener(DialogInterface.OnClickListener onPositiveClickListener) {
            this.onPositiveClickListener = onPositiveClickListener;
            return this;
        }

        public Builder setCancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return this;
        }

        public TipDialog2 build(Context context) {
            TipDialog2 dialog = new TipDialog2(context);
            // Unlike TipDialog, an empty but non-null title still shows here; only null hides it.
            if (title != null) {
                dialog.tvTitle.setText(title);
            } else {
                dialog.tvTitle.setVisibility(View.GONE);
            }
            if (content != null) {
                dialog.tvContent.setText(content);
            } else {
                dialog.tvContent.setVisibility(View.GONE);
            }

            // With null okText the button keeps the text from the layout.
            if (okText != null) {
                dialog.tvOK.setText(okText);
            }
            // Zero means no color was set. Any other value is passed to Utils.getColor as a color
            // resource id.
            if (okTextColor != 0) {
                dialog.tvOK.setTextColor(Utils.getColor(okTextColor));
            }
            dialog.setCancelable(cancelAble);
            // The click does not dismiss the dialog; it only forwards the event to the listener.
            dialog.tvOK.setOnClickListener((v) -> {
                onPositiveClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

            });
            return dialog;
        }
    }
}
