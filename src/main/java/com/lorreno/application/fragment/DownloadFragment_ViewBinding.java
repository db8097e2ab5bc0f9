/*
 * Connects DownloadFragment's layout to its fields: the constructor finds the update-all text view
 * and the recycler view in the root view, failing with the given description if either is missing
 * or of the wrong type, and routes debounced clicks on the text view to onUpdateAll.
 */
package com.lorreno.application.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.application.R;

public class DownloadFragment_ViewBinding implements Unbinder {
  private DownloadFragment target;

  private View tvUpdateAllView;

  public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.catl_tv_update_all, "field 'tvUpdateAll' and method 'onUpdateAll'");
    target.tvUpdateAll = Utils.castView(view, R.id.catl_tv_update_all, "field 'tvUpdateAll'", TextView.class);
    tvUpdateAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateAll();
      }
    });
    target.rcvApps = Utils.findRequiredViewAsType(source, R.id.catl_rcv_apps, "field 'rcvApps'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DownloadFragment target = this.target;
    // unbind may run only once; it nulls the target first, so a second call throws, then clears
    // both fields and the click listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUpdateAll = null;
    target.rcvApps = null;

    tvUpdateAllView.setOnClickListener(null);
    tvUpdateAllView = null;
  }
}
