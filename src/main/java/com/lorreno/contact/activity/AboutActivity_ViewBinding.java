/*
 * Wires AboutActivity to its layout by looking up each required view and storing it in the
 * activity's fields. It also attaches debounced click listeners to the service and privacy rows,
 * which call onServiceProtocol and onPrivacy. unbind reverses this by clearing the fields and the
 * listeners, and it may run only once per binding.
 */
package com.lorreno.contact.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.baselibrary.widget.HeaderBar;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    /**
     * The row views are kept here so that unbind can still detach their click listeners after the
     * target's row fields have been nulled.
     */
    private View rltServiceView;
    private View rltPrivaceView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // With no explicit root, views are searched from the window's decor view, so the
        // activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type, and
        // the quoted text names the field in that error.
        target.headerBar = Utils.findRequiredViewAsType(source, R.id.catl_header_bar, "field 'headerBar'", HeaderBar.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.catl_iv_image, "field 'ivImage'", ImageView.class);
        target.appName = Utils.findRequiredViewAsType(source, R.id.catl_app_name, "field 'appName'", TextView.class);
        target.appVersion = Utils.findRequiredViewAsType(source, R.id.catl_app_version, "field 'appVersion'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.catl_rlt_service, "field 'rltService' and method 'onServiceProtocol'");
        target.rltService = Utils.castView(view, R.id.catl_rlt_service, "field 'rltService'", RelativeLayout.class);
        rltServiceView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap opens only one protocol
        // screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onServiceProtocol(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.catl_rlt_privace, "field 'rltPrivace' and method 'onPrivacy'");
        target.rltPrivace = Utils.castView(view, R.id.catl_rlt_privace, "field 'rltPrivace'", RelativeLayout.class);
        rltPrivaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPrivacy(clicked);
            }
        });
        target.darkLayer = Utils.findRequiredViewAsType(source, R.id.catl_dark_layer, "field 'darkLayer'", DarkLayer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerBar = null;
        target.ivImage = null;
        target.appName = null;
        target.appVersion = null;
        target.rltService = null;
        target.rltPrivace = null;
        target.darkLayer = null;

        // Removing the listeners drops the anonymous classes that hold target, which lets the
        // activity be released.
        rltServiceView.setOnClickListener(null);
        rltServiceView = null;
        rltPrivaceView.setOnClickListener(null);
        rltPrivaceView = null;
    }
}
