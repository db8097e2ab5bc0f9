/*
 * Connects LangSettingFragment's three checkboxes and its three language rows to the inflated
 * layout. Each row's click calls the matching handler with the clicked view. unbind clears the
 * fields and listeners, and throws if called a second time.
 */
package com.lorreno.contact.fragment;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;

public class LangSettingFragment_ViewBinding implements Unbinder {
  private LangSettingFragment target;

  /**
   * Keep the three clickable rows so unbind can remove their listeners.
   */
  private View view2131427555;

  private View view2131427533;

  private View view2131427538;

  @UiThread
  public LangSettingFragment_ViewBinding(final LangSettingFragment target, View source) {
    this.target = target;

    View view;
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.catl_ckb, "field 'checkBox'", CheckBox.class);
    target.checkBox2 = Utils.findRequiredViewAsType(source, R.id.catl_ckb2, "field 'checkBox2'", CheckBox.class);
    target.checkBox3 = Utils.findRequiredViewAsType(source, R.id.catl_ckb3, "field 'checkBox3'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.catl_rlt_zh, "method 'onZhClick'");
    view2131427555 = view;
    // Each debouncing listener collapses quick repeat taps into one, so one tap saves the language
    // and restarts home only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onZhClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_rlt_en, "method 'onEnClick'");
    view2131427533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_rlt_ja, "method 'onJaClick'");
    view2131427538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJaClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LangSettingFragment target = this.target;
    // A second unbind throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.checkBox2 = null;
    target.checkBox3 = null;

    view2131427555.setOnClickListener(null);
    view2131427555 = null;
    view2131427533.setOnClickListener(null);
    view2131427533 = null;
    view2131427538.setOnClickListener(null);
    view2131427538 = null;
  }
}
