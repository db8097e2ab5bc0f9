/*
 * Builds a borderless ad popup: the Builder collects an ad record and two click callbacks, then
 * build() creates the dialog, attaches the callbacks to the ad image and the close button, and
 * loads the ad picture into the image. Callers can read noShowAgain() to learn whether the tip
 * checkbox is ticked.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;

public class AdsDialog extends Dialog {
    private ImageButton ivClose;
    private ImageView ivAds;
    private CheckBox ckbTip;

    /**
     * Inflates the layout and looks up the three views here, so build() can wire them right after
     * construction; the three ids must resolve to these view types.
     */
    public AdsDialog(Context context) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.base_dialog_ads);
        this.ivClose = (ImageButton) findViewById(R.id.iv_close);
        this.ivAds = (ImageView) findViewById(R.id.iv_ads);
        this.ckbTip = (CheckBox) findViewById(R.id.ckb_tip);
    }

    /**
     * Reads the checkbox at the moment of the call; nothing is stored, so the answer reflects
     * whatever the user has ticked so far.
     */
    public boolean noShowAgain() {
        return ckbTip.isChecked();
    }

    public static class Builder {
        private DialogInterface.OnClickListener onDetailListener;
        private DialogInterface.OnClickListener onCancelListener;
        private AppAdsInfo2 appAdsInfo;

        public Builder setAppAdsInfo(AppAdsInfo2 appAdsInfo) {
            this.appAdsInfo = appAdsInfo;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDetailListener(DialogInterface.OnClickListener onDetailListener) {
            this.onDetailListener = onDetailListener;
            return this;
        }

        public AdsDialog build(Context context) {
            AdsDialog dialog = new AdsDialog(context);

            // Both callbacks receive the dialog itself and BUTTON_POSITIVE as the which argument;
            // a listener left unset means that view gets no click handler at all.
            if (onDetailListener != null) {
                dialog.ivAds.setOnClickListener(v -> {
                    onDetailListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                });
            }
            if (onCancelListener != null) {
                dialog.ivClose.setOnClickListener(v -> {
                    onCancelListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                });
            }
            if (appAdsInfo != null) {
                String imgPath = appAdsInfo.getPopupImage();
                // Paths ending in gif, in any letter case, go through the GIF loader with a fixed
                // size taken from the dp_300 and dp_370 dimensions; anything else, including a
                // null path, goes to the plain image loader.
                if (imgPath != null && imgPath.toLowerCase().endsWith("gif")) {
                    ImageLoadUtils.loadGifWithOrgIdWH(dialog.ivAds, imgPath, "hipsam", appAdsInfo.getOrganizationId(), R.drawable.base_banner_default_0, Utils.getDimen(R.dimen.dp_300), Utils.getDimen(R.dimen.dp_370));
                } else {
                    ImageLoadUtils.loadImageWithOrgId(dialog.ivAds, imgPath, "hipsam", appAdsInfo.getOrganizationId(), R.drawable.base_banner_default_0);
                }
            }
            return dialog;
        }
    }

}
