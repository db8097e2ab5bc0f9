/*
 * Looks up CatlEmployeeActivity's views under a root view, stores them in the activity's fields,
 * and attaches click listeners that call its phone, SMS, email and back methods. The constructor
 * does all the binding; unbind undoes it and may run only once. The four clickable views are also
 * kept here so that unbind can detach their listeners.
 */
package com.lorreno.contact.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;
import com.lorreno.contact.view.CatlCircleImageView;
import com.zennomex.baselibrary.widget.SwitchView;

public class CatlEmployeeActivity_ViewBinding implements Unbinder {
  private CatlEmployeeActivity target;

  /**
   * Kept only so that unbind can remove the listener. The back view has no field on the target, so
   * it exists only here.
   */
  private View ivPhoneView;

  private View ivSmsView;

  private View ivEmailView;

  private View ivBackView;

  @UiThread
  public CatlEmployeeActivity_ViewBinding(CatlEmployeeActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CatlEmployeeActivity_ViewBinding(final CatlEmployeeActivity target, View source) {
    this.target = target;

    View view;
    // The "required" lookups fail with an exception naming the field when the id is not in the
    // layout, so a missing view shows up here rather than later as a null.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CatlCircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.switchOften = Utils.findRequiredViewAsType(source, R.id.switch_often, "field 'switchOften'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'callMobile'");
    target.ivPhone = Utils.castView(view, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    ivPhoneView = view;
    // Debouncing ignores a click that follows another too closely, so a double tap does not dial
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callMobile();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sms, "field 'ivSMS' and method 'sendSms'");
    target.ivSMS = Utils.castView(view, R.id.iv_sms, "field 'ivSMS'", ImageView.class);
    ivSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_email, "field 'ivEmail' and method 'sendEmail'");
    target.ivEmail = Utils.castView(view, R.id.iv_email, "field 'ivEmail'", ImageView.class);
    ivEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendEmail();
      }
    });
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    // Only the click is bound for the back arrow; the target has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CatlEmployeeActivity target = this.target;
    // A second unbind throws here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.ivGender = null;
    target.tvPosition = null;
    target.switchOften = null;
    target.ivPhone = null;
    target.ivSMS = null;
    target.ivEmail = null;
    target.ivShare = null;
    target.rcvList = null;

    // The anonymous listeners capture target, so they are detached to stop the views from keeping
    // the activity alive.
    ivPhoneView.setOnClickListener(null);
    ivPhoneView = null;
    ivSmsView.setOnClickListener(null);
    ivSmsView = null;
    ivEmailView.setOnClickListener(null);
    ivEmailView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
