/*
 * Shows one Bullet's author, time and content in a borderless dialog that back presses and outside
 * touches cannot cancel, so closing it is left to the caller. Three click targets forward the
 * bullet id to an OnClickListener. The know and more callbacks also receive the dialog itself, so
 * the listener can dismiss it.
 */
package com.zennomex.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.im.model.Bullet;

public class BulletDialog extends Dialog {

    private OnClickListener mListener;
    private Bullet mBullet;

    public static BulletDialog newInstance(Context context, Bullet bullet, OnClickListener listener) {
        return new BulletDialog(context, bullet, listener);
    }

    public BulletDialog(Context context, Bullet bullet, OnClickListener listener) {
        super(context, R.style.Dialog_No_Border);
        this.mListener = listener;
        this.mBullet = bullet;
        // The layout must be set before init runs, because init looks up its views there; the
        // bullet must also be non-null by then, since init reads its fields.
        setContentView(com.zennomex.im.R.layout.him_dialog_bullet);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    /**
     * Fills the three text views from the bullet, gives the content view a scrolling movement
     * method so long text scrolls inside it, then wires the three click targets.
     */
    private void init() {
        ((TextView) findViewById(com.zennomex.im.R.id.tv_name)).setText(mBullet.getRealName());
        ((TextView) findViewById(com.zennomex.im.R.id.tv_time)).setText(mBullet.getCreationDate());
        ((TextView) findViewById(com.zennomex.im.R.id.tv_content)).setText(mBullet.getContent());
        ((TextView) findViewById(com.zennomex.im.R.id.tv_content)).setMovementMethod(ScrollingMovementMethod.getInstance());

        findViewById(com.zennomex.im.R.id.iv_know).setOnClickListener(v -> onKnowClick(v));
        findViewById(com.zennomex.im.R.id.rlt_more).setOnClickListener(v -> onMoreClick(v));
        findViewById(com.zennomex.im.R.id.tv_read_num).setOnClickListener(v -> onReadNumClick(v));
    }

    private void onKnowClick(View v) {
        // A null listener makes this and the other two click handlers do nothing.
        if (mListener != null) {
            mListener.onKnowClick(this, v, mBullet.getId());
        }
    }

    private void onMoreClick(View v) {
        if (mListener != null) {
            mListener.onMoreClick(this, mBullet.getId());
        }
    }

    private void onReadNumClick(View v) {
        if (mListener != null) {
            mListener.onReadNumClick(v, mBullet.getId());
        }
    }

    /**
     * onReadNumClick gets the clicked view but not the dialog, unlike the other two callbacks, so
     * it cannot dismiss the dialog through its arguments.
     */
    public interface OnClickListener{
        void onKnowClick(Dialog dialog, View v, String id);
        void onMoreClick(Dialog dialog, String id);
        void onReadNumClick(View v, String id);
    }
}
