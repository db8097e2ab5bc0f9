/*
 * Builds a dialog with a top image, a title, scrollable content, an optional cancel icon and an
 * optional OK button. Builder only stores values, and build creates the dialog and applies them.
 * The dialog's constructor has already set the layout, so build can look up the views.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;

public class Image1Dialog extends Dialog {

    public Image1Dialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.base_dialog_img1);
    }

    /**
     * Fields left unset keep Java defaults: null strings and listeners, image 0 and cancelable
     * false.
     */
    public static class Builder {
        private String title, content, okText;
        private DialogInterface.OnClickListener onOkClickListener, onCancelClickListener;
        private int mainImage;
        private boolean cancelable;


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

        public Image1Dialog build(Context context) {
            final Image1Dialog dialog = new Image1Dialog(context, R.style.Dialog_No_Border);
            ((ImageView) dialog.findViewById(R.id.iv_top_img)).setImageResource(mainImage);
            ((TextView) dialog.findViewById(R.id.tv_main_title)).setText(title);
            TextView tvContent = dialog.findViewById(R.id.tv_content);
            // Lets long content scroll inside the text view instead of growing the dialog.
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvContent.setText(content);
            // One flag controls both back-key cancel and outside-touch cancel, and by default both
            // are off.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            ImageView ivCancel = dialog.findViewById(R.id.iv_cancel);
            // The cancel icon appears only with a listener. Neither click dismisses the dialog by
            // itself, so each listener is handed the dialog to dismiss it.
            if (onCancelClickListener != null) {
                ivCancel.setOnClickListener(v -> onCancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
            } else {
                ivCancel.setVisibility(View.GONE);
            }
            TextView tvOk = dialog.findViewById(R.id.tv_ok);
            // The OK button needs both text and a listener; for example setOKText("Got it")
            // without setOnOKListener leaves it hidden.
            if (okText == null || onOkClickListener == null) {
                tvOk.setVisibility(View.GONE);
            } else {
                tvOk.setVisibility(View.VISIBLE);
                tvOk.setText(okText);
                tvOk.setOnClickListener(v -> onOkClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
            }
            return dialog;
        }

    }
}
