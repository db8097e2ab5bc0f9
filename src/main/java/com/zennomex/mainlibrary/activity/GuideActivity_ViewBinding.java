/*
 * Binds three views of the guide screen into GuideActivity's fields and clears them again. A
 * constructor looks up each view by id under a root view and casts it to the field's type. unbind
 * nulls the fields, so it must follow a constructor and may be called only once per binding.
 */
package com.zennomex.mainlibrary.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.indicator.CircleIndicator;
import com.zennomex.mainlibrary.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, so a
    // layout without any of these three views stops the binding here.
    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", CircleIndicator.class);
    target.tvLoginNow = Utils.findRequiredViewAsType(source, R.id.tv_login_now, "field 'tvLoginNow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind hits the check above.
    this.target = null;

    target.vpGuide = null;
    target.circleIndicator = null;
    target.tvLoginNow = null;
  }
}
