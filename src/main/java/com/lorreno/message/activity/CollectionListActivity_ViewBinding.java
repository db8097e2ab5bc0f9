/*
 * Finds the tab bar and view pager in a view tree and assigns them to CollectionListActivity's
 * tabMenu and viewPager, nulling both again on unbind. Each lookup throws if its id is missing or
 * the view has another type.
 */
package com.lorreno.message.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.message.R;
import com.google.android.material.tabs.TabLayout;

public class CollectionListActivity_ViewBinding implements Unbinder {
    private CollectionListActivity target;

    public CollectionListActivity_ViewBinding(CollectionListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CollectionListActivity_ViewBinding(CollectionListActivity target, View source) {
        this.target = target;

        target.tabMenu = Utils.findRequiredViewAsType(source, R.id.catl_tab_menu, "field 'tabMenu'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.catl_vp_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        CollectionListActivity target = this.target;
        // The first unbind nulls target, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabMenu = null;
        target.viewPager = null;
    }
}
