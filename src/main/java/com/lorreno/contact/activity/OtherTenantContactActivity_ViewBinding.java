/*
 * Binds the expandable contact list of an OtherTenantContactActivity into its expandableListView
 * field, throwing when the view is missing or of another class. The field is cleared again on
 * unbind().
 */
package com.lorreno.contact.activity;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.contact.R;

public class OtherTenantContactActivity_ViewBinding implements Unbinder {
  private OtherTenantContactActivity target;

  /**
   * Uses the window's decor view as the search root, so the lookup covers the whole activity
   * layout.
   */
  @UiThread
  public OtherTenantContactActivity_ViewBinding(OtherTenantContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherTenantContactActivity_ViewBinding(OtherTenantContactActivity target, View source) {
    this.target = target;

    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.catl_lsv_contact, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherTenantContactActivity target = this.target;
    // unbind() may run only once. After it, target is null, and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
  }
}
