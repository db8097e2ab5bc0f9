/*
 * Connects a DoodleActivity's view fields to the views of its layout and clears them again. The
 * constructor looks up each view by id under the given root and stores it in the matching activity
 * field; unbind nulls those same fields and works only once, since a second call throws.
 */
package com.zennomex.baselibrary.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.ColorSelector;

public class DoodleActivity_ViewBinding implements Unbinder {
  private DoodleActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  public DoodleActivity_ViewBinding(DoodleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoodleActivity_ViewBinding(DoodleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and puts
    // the quoted field name into that error message.
    target.ivDoodle = Utils.findRequiredViewAsType(source, R.id.iv_doodle, "field 'ivDoodle'", ImageView.class);
    target.ivMosaic = Utils.findRequiredViewAsType(source, R.id.iv_mosaic, "field 'ivMosaic'", ImageView.class);
    target.ivText = Utils.findRequiredViewAsType(source, R.id.iv_abc, "field 'ivText'", ImageView.class);
    target.ivCrop = Utils.findRequiredViewAsType(source, R.id.iv_crop, "field 'ivCrop'", ImageView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
    target.colorSelector = Utils.findRequiredViewAsType(source, R.id.color_selector, "field 'colorSelector'", ColorSelector.class);
  }

  @Override
  public void unbind() {
    DoodleActivity target = this.target;
    // Nulling target before clearing the fields is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDoodle = null;
    target.ivMosaic = null;
    target.ivText = null;
    target.ivCrop = null;
    target.mFrameLayout = null;
    target.colorSelector = null;
  }
}
