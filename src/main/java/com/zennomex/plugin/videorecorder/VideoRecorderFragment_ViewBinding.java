/*
 * Connects VideoRecorderFragment to its layout. The constructor looks up each required view in the
 * source hierarchy, fills the fragment's view fields and attaches listeners that forward to the
 * fragment's annotated handlers; unbind undoes all of this. Click listeners are debouncing, so
 * rapid repeat taps are filtered out before they reach the fragment. The view fields kept here
 * exist so unbind can detach those listeners.
 */
package com.zennomex.plugin.videorecorder;

import android.view.TextureView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoRecorderFragment_ViewBinding implements Unbinder {
  private VideoRecorderFragment target;

  private View cbFacingView;

  private View tvOkView;

  private View flPreviewView;

  private View cbCaptureView;

  private View ivBackView;

  private View llFlashView;

  private View llWatermarkView;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, quoting the field or
   * method text in the message, so a layout without any of these views fails at bind time.
   */
  public VideoRecorderFragment_ViewBinding(final VideoRecorderFragment target, View source) {
    this.target = target;

    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'mTextureView'", TextureView.class);
    target.ivFlash = Utils.findRequiredViewAsType(source, R.id.iv_flash, "field 'ivFlash'", ImageView.class);
    target.ivWatermark = Utils.findRequiredViewAsType(source, R.id.iv_watermark, "field 'ivWatermark'", ImageView.class);
    View view;
    // The facing checkbox fills a field and also gets a checked-change listener; that listener
    // fires on programmatic setChecked calls as well as user taps.
    view = Utils.findRequiredView(source, R.id.cb_toggle_facing, "field 'cbFacing' and method 'onToggleFacingChanged'");
    target.cbFacing = Utils.castView(view, R.id.cb_toggle_facing, "field 'cbFacing'", CheckBox.class);
    cbFacingView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onToggleFacingChanged(p0, p1);
      }
    });
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOK' and method 'onOKClick'");
    target.tvOK = Utils.castView(view, R.id.tv_ok, "field 'tvOK'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOKClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_preview, "field 'flPreview' and method 'onPreviewClick'");
    target.flPreview = Utils.castView(view, R.id.fl_preview, "field 'flPreview'", FrameLayout.class);
    flPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviewClick();
      }
    });
    // Capture has no field; the clicked view is cast to CheckBox for onCapture, so cb_capture must
    // be a CheckBox or the cast throws.
    view = Utils.findRequiredView(source, R.id.cb_capture, "method 'onCapture'");
    cbCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCapture(Utils.castParam(p0, "doClick", 0, "onCapture", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_flash, "method 'onToggleFlash'");
    llFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleFlash();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_watermark, "method 'onToggleWatermark'");
    llWatermarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleWatermark();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one clears target; the view fields are then nulled
    // so the fragment keeps no views.
    VideoRecorderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextureView = null;
    target.ivFlash = null;
    target.ivWatermark = null;
    target.cbFacing = null;
    target.ivImage = null;
    target.tvCount = null;
    target.tvOK = null;
    target.flPreview = null;

    ((CompoundButton) cbFacingView).setOnCheckedChangeListener(null);
    cbFacingView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    flPreviewView.setOnClickListener(null);
    flPreviewView = null;
    cbCaptureView.setOnClickListener(null);
    cbCaptureView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llFlashView.setOnClickListener(null);
    llFlashView = null;
    llWatermarkView.setOnClickListener(null);
    llWatermarkView = null;
  }
}
