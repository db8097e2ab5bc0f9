/*
 * Connects BindPhoneTipFragment's annotated fields and its onCheckAccount click handler to views
 * found under a given root view, and later undoes that. The constructor fills the four fields and
 * installs the click listener. unbind, allowed once, clears them again.
 */
package com.lorreno.contact.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;

public class BindPhoneTipFragment_ViewBinding implements Unbinder {
    private BindPhoneTipFragment target;

    private View view7f0b00f5;

    public BindPhoneTipFragment_ViewBinding(final BindPhoneTipFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view is not of the given class, and the
        // message names the field or method.
        target.ivTip = Utils.findRequiredViewAsType(source, R.id.catl_iv_tip, "field 'ivTip'", ImageView.class);
        target.tvNoPhone = Utils.findRequiredViewAsType(source, R.id.catl_tv_no_phone, "field 'tvNoPhone'", TextView.class);
        target.lytHasPhone = Utils.findRequiredViewAsType(source, R.id.catl_lyt_has_phone, "field 'lytHasPhone'", LinearLayout.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.catl_tv_phone, "field 'tvPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.catl_tv_check_account, "method 'onCheckAccount'");
        view7f0b00f5 = view;
        // DebouncingOnClickListener ignores clicks that come right after another one, so a quick
        // double tap calls onCheckAccount only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckAccount();
            }
        });
    }

    @Override
    public void unbind() {
        BindPhoneTipFragment target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTip = null;
        target.tvNoPhone = null;
        target.lytHasPhone = null;
        target.tvPhone = null;

        view7f0b00f5.setOnClickListener(null);
        view7f0b00f5 = null;
    }
}
