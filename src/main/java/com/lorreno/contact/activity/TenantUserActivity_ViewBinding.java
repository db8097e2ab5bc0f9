/*
 * Links the activity's annotated fields to views found under a root view, and sends clicks on the
 * join button to joinTenant. Each lookup requires the view to exist with the expected type. unbind
 * clears the fields and detaches the listener.
 */
package com.lorreno.contact.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.widget.HeaderBar;

public class TenantUserActivity_ViewBinding implements Unbinder {
  private TenantUserActivity target;

  /**
   * Kept so unbind can detach the click listener from the join button.
   */
  private View view21c9;

  public TenantUserActivity_ViewBinding(TenantUserActivity target) {
    // Uses the window's decor view as the search root for the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  public TenantUserActivity_ViewBinding(final TenantUserActivity target, View source) {
    this.target = target;

    View view;
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.catl_tv_company, "field 'tvCompany'", TextView.class);
    target.tvMasterFlag = Utils.findRequiredViewAsType(source, R.id.catl_tv_master_flag, "field 'tvMasterFlag'", TextView.class);
    target.rcvTenantUser = Utils.findRequiredViewAsType(source, R.id.catl_rcv_tenant_user, "field 'rcvTenantUser'", RecyclerView.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.catl_header_bar, "field 'headerBar'", HeaderBar.class);
    // One lookup serves both the field and the click handler, so the view is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.catl_tv_join_tenant, "field 'tvJoinTenant' and method 'joinTenant'");
    target.tvJoinTenant = Utils.castView(view, R.id.catl_tv_join_tenant, "field 'tvJoinTenant'", TextView.class);
    view21c9 = view;
    // The debouncing listener drops a click that closely follows another, so a quick double tap
    // does not send two join requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinTenant(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TenantUserActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompany = null;
    target.tvMasterFlag = null;
    target.rcvTenantUser = null;
    target.headerBar = null;
    target.tvJoinTenant = null;

    // Removing the listener drops the reference that the anonymous listener holds to the activity.
    view21c9.setOnClickListener(null);
    view21c9 = null;
  }
}
