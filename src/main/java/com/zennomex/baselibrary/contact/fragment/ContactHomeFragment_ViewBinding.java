/*
 * Binds ContactHomeFragment's list view field and sends taps on the search row to onRltSearch,
 * through a debouncing click listener that filters rapid repeat taps. unbind clears both the field
 * and the listener, and a second call throws because the target has already been set to null.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class ContactHomeFragment_ViewBinding implements Unbinder {
  private ContactHomeFragment target;

  private View rltSearch;

  public ContactHomeFragment_ViewBinding(final ContactHomeFragment target, View source) {
    this.target = target;

    target.lsvContact = Utils.findRequiredViewAsType(source, R.id.lsv_contact, "field 'lsvContact'", ExpandableListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rlt_search, "method 'onRltSearch'");
    rltSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRltSearch(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactHomeFragment target = this.target;
    // The null target marks bindings that were already cleared, so a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lsvContact = null;

    rltSearch.setOnClickListener(null);
    rltSearch = null;
  }
}
