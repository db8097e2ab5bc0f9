/*
 * Inflates a fixed layout into a borderless dialog. A Builder collects two image resource ids and
 * two strings, and build writes them into the layout's views. The dialog is made not cancelable,
 * so the caller must dismiss it.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;

/**
 * Status dialog with a main image, a small image and two lines of text, and no buttons: the
 * caller dismisses it when the work it announces is done.
 */
public class Image0Dialog extends Dialog {

    public Image0Dialog(Context context, int themeResId) {
        super(context, themeResId);
        // Setting the content here lets build find the child views right after constructing the
        // dialog.
        setContentView(R.layout.base_dialog_img0);
    }

    public static class Builder {
        /**
         * Fields never set stay 0 or null and are passed to the views as they are.
         */
        private int mainImgRes, subImgRes;
        private String mainTitle, subTitle;

        public Builder setMainImgRes(int mainImgRes) {
            this.mainImgRes = mainImgRes;
            return this;
        }

        public Builder setSubImgRes(int subImgRes) {
            this.subImgRes = subImgRes;
            return this;
        }

        public Builder setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Image0Dialog build(Context context) {
            Image0Dialog dialog = new Image0Dialog(context, R.style.Dialog_No_Border);
            ((ImageView) dialog.findViewById(R.id.iv_main_img)).setImageResource(mainImgRes);
            ((ImageView) dialog.findViewById(R.id.iv_sub_img)).setImageResource(subImgRes);
            ((TextView) dialog.findViewById(R.id.tv_main_title)).setText(mainTitle);
            ((TextView) dialog.findViewById(R.id.tv_sub_title)).setText(subTitle);
            // Neither the back key nor a touch outside closes it; only dismiss from the caller
            // does.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
