/*
 * Wires ADCameraActivity's views into its fields by id and attaches debounced click listeners that
 * call its handlers; unbind undoes this. Each lookup fails with an exception naming the field or
 * method when the id is missing or has the wrong view type, so the layout must contain every id
 * used here. Unbind may run once: it clears the fields, removes the listeners and drops the stored
 * views.
 */
package com.zennomex.adcamera;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views and clicks that ADCameraActivity's @BindView and @OnClick name (what
 * ButterKnife's processor would generate).
 */
public class ADCameraActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a second unbind is detected.
   */
  private ADCameraActivity target;

  /**
   * Views with click listeners are kept so unbind can remove the listeners, which hold the
   * activity.
   */
  private View ivImageView;

  private View btnDoneView;

  private View backView;

  private View takePhotoView;

  private View openLightView;

  private View watermarkView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set.
   */
  public ADCameraActivity_ViewBinding(ADCameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ADCameraActivity_ViewBinding(final ADCameraActivity target, View source) {
    this.target = target;

    View view;
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurfaceView'", SurfaceView.class);
    target.rltImage = Utils.findRequiredViewAsType(source, R.id.rlt_image, "field 'rltImage'", RelativeLayout.class);
    // One view serves both a field and a click: it is found once, cast for the field, then given
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onImageClick'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    ivImageView = view;
    // The debouncing listener drops a click that comes before the previous debounced click has
    // been reset on the main thread, so quick repeated taps run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onFinishClick'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", TextView.class);
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick();
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivWatermark = Utils.findRequiredViewAsType(source, R.id.ivWatermark, "field 'ivWatermark'", ImageView.class);
    target.openLight = Utils.findRequiredViewAsType(source, R.id.open_light, "field 'openLight'", ImageView.class);
    target.focusIndex = Utils.findRequiredView(source, R.id.focusIndex, "field 'focusIndex'");
    // These views only carry clicks and get no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_action_bar_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'onTakePhotoClick'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through to the handler.
        target.onTakePhotoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open_light, "method 'openLight'");
    openLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLight(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_watermark, "method 'toggleWatermark'");
    watermarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleWatermark(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ADCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so the check above throws on any later call.
    this.target = null;

    // Fields are nulled so the activity holds no views after unbinding.
    target.mSurfaceView = null;
    target.rltImage = null;
    target.ivImage = null;
    target.btnDone = null;
    target.tvLocation = null;
    target.tvTime = null;
    target.ivWatermark = null;
    target.openLight = null;
    target.focusIndex = null;

    ivImageView.setOnClickListener(null);
    ivImageView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    backView.setOnClickListener(null);
    backView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    openLightView.setOnClickListener(null);
    openLightView = null;
    watermarkView.setOnClickListener(null);
    watermarkView = null;
  }
}
