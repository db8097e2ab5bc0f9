/*
 * Connects MeFragment's five buttons to its click handlers. The constructor finds each required
 * view in source, keeps it in a field, and sets a debouncing listener that forwards clicks to the
 * matching handler. unbind reverses this once: it detaches every listener and drops all
 * references.
 */
package com.lorreno.contact.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null means the bindings are already released.
   */
  private MeFragment target;

  private View view7f0b0054;

  private View view7f0b0055;

  private View view7f0b0051;

  private View view7f0b0056;

  private View view7f0b0052;

  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks this id; the description string names the handler in
    // that error.
    view = Utils.findRequiredView(source, R.id.catl_btn_logout, "method 'onLogoutClick'");
    view7f0b0054 = view;
    // The debouncing listener drops a click that arrives before the previous one has been reset,
    // so a double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Only the logout handler takes the clicked view; the others take no arguments.
        target.onLogoutClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_btn_open_fingerprint, "method 'onOpenFingerprint'");
    view7f0b0055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOpenFingerprint();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_btn_clear_fingerprint, "method 'onClearFingerprint'");
    view7f0b0051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClearFingerprint();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_btn_open_pattern, "method 'onOpenPattern'");
    view7f0b0056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOpenPattern();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_btn_clear_pattern, "method 'onClearPattern'");
    view7f0b0052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClearPattern();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws instead of doing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener stops clicks from reaching the fragment after unbinding.
    view7f0b0054.setOnClickListener(null);
    view7f0b0054 = null;
    view7f0b0055.setOnClickListener(null);
    view7f0b0055 = null;
    view7f0b0051.setOnClickListener(null);
    view7f0b0051 = null;
    view7f0b0056.setOnClickListener(null);
    view7f0b0056 = null;
    view7f0b0052.setOnClickListener(null);
    view7f0b0052 = null;
  }
}
