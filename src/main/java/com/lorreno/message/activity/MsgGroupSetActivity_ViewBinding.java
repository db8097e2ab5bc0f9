/*
 * Binds MsgGroupSetActivity's two switch fields and sends clicks on the clear-messages row to
 * onMessagesClear through a debouncing listener. unbind nulls the fields and detaches that
 * listener.
 */
package com.lorreno.message.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.message.R;
import com.zennomex.baselibrary.widget.SwitchView;

public class MsgGroupSetActivity_ViewBinding implements Unbinder {
    private MsgGroupSetActivity target;

    /**
     * The activity has no field for this row, so the view is kept here only so that unbind can
     * remove its click listener.
     */
    private View viewClearMessages;

    public MsgGroupSetActivity_ViewBinding(MsgGroupSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MsgGroupSetActivity_ViewBinding(final MsgGroupSetActivity target, View source) {
        this.target = target;

        target.switchNoDisturb = Utils.findRequiredViewAsType(source, R.id.catl_switch_no_disturb, "field 'switchNoDisturb'", SwitchView.class);
        target.switchToTop = Utils.findRequiredViewAsType(source, R.id.catl_switch_to_top, "field 'switchToTop'", SwitchView.class);
        viewClearMessages = Utils.findRequiredView(source, R.id.catl_rlt_clear_messages, "method 'onMessagesClear'");
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before it re-enables
        // itself, which guards onMessagesClear against double taps.
        viewClearMessages.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMessagesClear();
            }
        });
    }

    @Override
    public void unbind() {
        MsgGroupSetActivity target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchNoDisturb = null;
        target.switchToTop = null;

        viewClearMessages.setOnClickListener(null);
        viewClearMessages = null;
    }
}
