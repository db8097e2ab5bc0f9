/*
 * Binds SettingFragment's annotated fields and click handlers to views found in the inflated
 * layout, then releases them in unbind. The constructor looks up each view by id; a required
 * lookup fails with the quoted description if the layout lacks that id. Each clickable row gets a
 * debouncing listener that forwards to the fragment's handler. The clickable views are also kept
 * in this object's own fields, so unbind can detach their listeners after nulling the fragment's
 * fields. The logout row is click-only and has no fragment field.
 */
package com.lorreno.contact.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.widget.SwitchView;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value means the bindings are already released, and a second
   * unbind throws.
   */
  private SettingFragment target;

  /**
   * Kept separately from the fragment's fields so each listener can still be removed after those
   * fields are nulled.
   */
  private View safeView;
  private View informationView;
  private View languageView;
  private View clearCacheView;
  private View callPermissionNoticeView;
  private View callPermissionSettingHelpView;
  private View logoutView;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    target.tvCurrentLanguage = Utils.findRequiredViewAsType(source, R.id.catl_tv_current_language, "field 'tvCurrentLanguage'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, and the description names both for
    // the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.catl_rlt_safe, "field 'rltSafe' and method 'onSafeClick'");
    target.rltSafe = Utils.castView(view, R.id.catl_rlt_safe, "field 'rltSafe'", RelativeLayout.class);
    safeView = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a double tap does not push a sub-screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSafeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_rlt_information, "field 'rltInformation' and method 'onInformationClick'");
    target.rltInformation = Utils.castView(view, R.id.catl_rlt_information, "field 'rltInformation'", RelativeLayout.class);
    informationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInformationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_rlt_language, "field 'rltLanguage' and method 'onLanguageChange'");
    target.rltLanguage = Utils.castView(view, R.id.catl_rlt_language, "field 'rltLanguage'", RelativeLayout.class);
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_rlt_clear_cache, "field 'rltClearCache' and method 'onClearCache'");
    target.rltClearCache = Utils.castView(view, R.id.catl_rlt_clear_cache, "field 'rltClearCache'", RelativeLayout.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClearCache is the only handler that takes the clicked view, so p0 is passed through.
        target.onClearCache(p0);
      }
    });
    // The borders and the switch have no click handlers, so no extra view reference is kept for
    // them.
    target.vBorder1 = Utils.findRequiredView(source, R.id.catl_view_border_1, "field 'vBorder1'");
    target.vBorder2 = Utils.findRequiredView(source, R.id.catl_view_border_2, "field 'vBorder2'");
    target.svCallService = Utils.findRequiredViewAsType(source, R.id.switch_call_service, "field 'svCallService'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.rlt_call_permission_notice, "field 'rltCallPermissionNotice' and method 'goOpenPermissionPage'");
    target.rltCallPermissionNotice = Utils.castView(view, R.id.rlt_call_permission_notice, "field 'rltCallPermissionNotice'", RelativeLayout.class);
    callPermissionNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goOpenPermissionPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_rlt_call_permission_setting_help, "field 'rltCallPermissionSettingHelp' and method 'goCallPermissionSettingHelp'");
    target.rltCallPermissionSettingHelp = Utils.castView(view, R.id.catl_rlt_call_permission_setting_help, "field 'rltCallPermissionSettingHelp'", RelativeLayout.class);
    callPermissionSettingHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCallPermissionSettingHelp();
      }
    });
    // The logout row has no matching fragment field; only its click is bound, so the description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.catl_ll_logout, "method 'onLogout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // This guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this object stops holding the fragment even
    // if a later step fails.
    this.target = null;

    target.tvCurrentLanguage = null;
    target.rltSafe = null;
    target.rltInformation = null;
    target.rltLanguage = null;
    target.rltClearCache = null;
    target.vBorder1 = null;
    target.vBorder2 = null;
    target.svCallService = null;
    target.rltCallPermissionNotice = null;
    target.rltCallPermissionSettingHelp = null;

    // Detaching the listeners stops the rows from calling back into a fragment whose views are
    // gone.
    safeView.setOnClickListener(null);
    safeView = null;
    informationView.setOnClickListener(null);
    informationView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    callPermissionNoticeView.setOnClickListener(null);
    callPermissionNoticeView = null;
    callPermissionSettingHelpView.setOnClickListener(null);
    callPermissionSettingHelpView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
