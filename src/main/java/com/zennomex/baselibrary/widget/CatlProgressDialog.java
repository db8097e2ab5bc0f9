/*
 * Shows a borderless loading dialog near the top of the screen whose image spins while the dialog
 * is attached to its window. The animator is created on attach and discarded on detach, so each
 * showing starts a fresh rotation.
 */
package com.zennomex.baselibrary.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class CatlProgressDialog extends Dialog {

    private ImageView imageView;
    ObjectAnimator rotationAnimator;

    public CatlProgressDialog(Context context) {
        //dialog背景半透明，背景不变暗
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.catl_dialog_progress);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.TOP);
        // Top gravity makes y an offset from the top edge, here 150 dp; a zero dimAmount leaves
        // the content behind the dialog at full brightness.
        lp.y = Utils.dp2px(150);
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        imageView = (ImageView) findViewById(R.id.img_load);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rotationAnimator == null) {
            // One full turn every 500 ms; ending at 359 rather than 360 keeps the restart frame
            // from repeating the start angle.
            rotationAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, 359.0f);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setDuration(500);
            rotationAnimator.setInterpolator(new LinearInterpolator());
        }
        rotationAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
