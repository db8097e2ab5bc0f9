/*
 * Builds a dialog showing an image, a title and content text, with a close icon that dismisses it.
 * The builder only stores the three values, and build applies them to the views of the layout set
 * in the constructor.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;

public class Image3Dialog extends Dialog {


    public Image3Dialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.base_dialog_img3);
    }


    /**
     * There is no cancelable setting here, so the dialog keeps Dialog's default cancel behaviour.
     */
    public static class Builder {
        private int mainImgId;
        private String mainTitle;
        private String content;

        public Builder setMainImgRes(int mainImgId) {
            this.mainImgId = mainImgId;
            return this;
        }

        public Builder setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Image3Dialog build(Context context) {
            final Image3Dialog image3Dialog = new Image3Dialog(context, R.style.Dialog_No_Border);
            ImageView ivTopImg = image3Dialog.findViewById(R.id.iv_top_img);
            TextView tvMainTitle = image3Dialog.findViewById(R.id.tv_main_title);
            TextView tvContent = image3Dialog.findViewById(R.id.tv_content);
            // An unset image id stays 0 and unset strings stay null, and both are passed straight
            // to the views.
            ivTopImg.setImageResource(mainImgId);
            tvMainTitle.setText(mainTitle);
            tvContent.setText(content);

            ImageView iv_close = image3Dialog.findViewById(R.id.iv_close);
            // The close icon is the only control the builder wires, and it dismisses the dialog
            // rather than cancelling it.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    image3Dialog.dismiss();
                }
            });

            return image3Dialog;
        }


    }
}
