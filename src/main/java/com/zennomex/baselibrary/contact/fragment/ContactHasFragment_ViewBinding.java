/*
 * Looks up the list and divider views of a ContactHasFragment in the given root view and stores
 * them in its fields; unbind clears them again. Binding fails at once if either id is missing from
 * the layout.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class ContactHasFragment_ViewBinding implements Unbinder {
  private ContactHasFragment target;

  @UiThread
  public ContactHasFragment_ViewBinding(ContactHasFragment target, View source) {
    this.target = target;

    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.divider, "field 'viewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactHasFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
    target.viewDivider = null;
  }
}
