/*
 * Connects ContactFragment's four view fields and its search click to the inflated layout. The
 * constructor looks up each view by id and throws if one is missing or has the wrong type. unbind
 * clears those fields and the click listener, and throws if called a second time.
 */
package com.lorreno.contact.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.widget.EmptyView;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  /**
   * Keeps the search view so unbind can remove its listener.
   */
  private View view2131427548;

  @UiThread
  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    target.lsvContact = Utils.findRequiredViewAsType(source, R.id.catl_lsv_contact, "field 'lsvContact'", ExpandableListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.catl_empty_view, "field 'emptyView'", EmptyView.class);
    target.vBottomBorder = Utils.findRequiredView(source, R.id.catl_v_bottom_border, "field 'vBottomBorder'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.catl_srl_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.catl_rlt_search, "method 'onSearchClick'");
    view2131427548 = view;
    // The debouncing listener collapses quick repeat clicks into one, so the search page is not
    // opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    // A second unbind throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lsvContact = null;
    target.emptyView = null;
    target.vBottomBorder = null;
    target.refreshLayout = null;

    view2131427548.setOnClickListener(null);
    view2131427548 = null;
  }
}
