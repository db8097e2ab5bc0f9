/*
 * Connects AppDownloadSetActivity to its layout. The constructors find the two switches by id
 * inside the given view, which is the window's decor view by default, and assign them to the
 * activity's fields; they fail if either view is missing or has another type. unbind clears those
 * fields.
 */
package com.lorreno.application.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.application.R;
import com.zennomex.baselibrary.widget.SwitchView;

public class AppDownloadSetActivity_ViewBinding implements Unbinder {
    private AppDownloadSetActivity target;

    public AppDownloadSetActivity_ViewBinding(AppDownloadSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AppDownloadSetActivity_ViewBinding(AppDownloadSetActivity target, View source) {
        this.target = target;

        target.switchWifi = Utils.findRequiredViewAsType(source, R.id.catl_switch_wifi, "field 'switchWifi'", SwitchView.class);
        target.switchG = Utils.findRequiredViewAsType(source, R.id.catl_switch_g, "field 'switchG'", SwitchView.class);
    }

    @Override
    public void unbind() {
        AppDownloadSetActivity target = this.target;
        // unbind may run only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchWifi = null;
        target.switchG = null;
    }
}
