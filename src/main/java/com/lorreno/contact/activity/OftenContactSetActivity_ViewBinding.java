/*
 * Binds the switch of an OftenContactSetActivity into its switchOften field, throwing if the view
 * is missing or is not a SwitchView. The field is nulled again on unbind(), which may run only
 * once.
 */
package com.lorreno.contact.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.widget.SwitchView;

public class OftenContactSetActivity_ViewBinding implements Unbinder {
  private OftenContactSetActivity target;

  @UiThread
  public OftenContactSetActivity_ViewBinding(OftenContactSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OftenContactSetActivity_ViewBinding(OftenContactSetActivity target, View source) {
    this.target = target;

    target.switchOften = Utils.findRequiredViewAsType(source, R.id.catl_switch_often, "field 'switchOften'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OftenContactSetActivity target = this.target;
    // Checking for a null target makes a second unbind() throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchOften = null;
  }
}
