/*
 * Connects a MineActivity to its views through ButterKnife's Unbinder contract. The constructor
 * looks up seven profile views into the activity's fields. It also attaches debounced click
 * listeners to eight more views, each calling one of the activity's handlers, and keeps each
 * clicked view in a private field. unbind() reverses all of this: it clears the activity's fields
 * and detaches every listener. It may be called only once per binding.
 */
package com.lorreno.contact.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;

public class MineActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, and that null is what marks the binding as
   * cleared.
   */
  private MineActivity target;

  /**
   * Each view field in this class holds a view that received a click listener, so unbind() can
   * detach it later without looking the view up again.
   */
  private View view7f0b00c2;

  private View view7f0b00d5;

  private View view7f0b00cf;

  private View view7f0b00c6;

  private View view7f0b00da;

  private View view7f0b010b;

  private View view7f0b00d7;

  private View view7f0b01ec;

  /**
   * Binds against the window's decor view, so the lookups search the whole activity layout.
   */
  @UiThread
  public MineActivity_ViewBinding(MineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired lookup throws if the id is absent from source, and the typed variant also
   * throws if the view is of another class; the quoted text names the field or method in that
   * error. Every one of these views must therefore exist in the layout.
   */
  @UiThread
  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    // One local variable is reused for each clickable view. After each lookup it is copied into
    // its own field before the next lookup overwrites it.
    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.catl_iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.catl_tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.catl_tv_gender, "field 'tvGender'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.catl_tv_phone, "field 'tvPhone'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.catl_tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.catl_tv_region, "field 'tvRegion'", TextView.class);
    target.organizationContainer = Utils.findRequiredViewAsType(source, R.id.catl_lyt_organization_container, "field 'organizationContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.catl_tv_master_tenant_set, "method 'onMasterTenantSet'");
    view7f0b010b = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a fast double tap runs onMasterTenantSet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMasterTenantSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_rlt_avatar, "method 'onAvatarClick'");
    view7f0b00c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_rlt_nick_name, "method 'onRltNickNameClick'");
    view7f0b00d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRltNickNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_rlt_gender, "method 'onGenderClick'");
    view7f0b00cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_rlt_phone, "method 'onPhoneClick'");
    view7f0b00d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_rlt_birthday, "method 'onBirthdayClick'");
    view7f0b00c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_rlt_region, "method 'onRegionClick'");
    view7f0b00da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegionClick();
      }
    });
    // This view forwards to the activity's OnClick with no argument, so that handler receives no
    // reference to the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'OnClick'");
    view7f0b01ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineActivity target = this.target;
    // A second unbind() fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the remaining work, so the binding already counts as cleared if
    // anything further down throws.
    this.target = null;

    target.ivAvatar = null;
    target.tvNickName = null;
    target.tvGender = null;
    target.tvPhone = null;
    target.tvBirthday = null;
    target.tvRegion = null;
    target.organizationContainer = null;

    // Listeners are removed rather than only nulling the fields, because each anonymous listener
    // holds the activity and the view would otherwise keep it reachable.
    view7f0b010b.setOnClickListener(null);
    view7f0b010b = null;
    view7f0b00c2.setOnClickListener(null);
    view7f0b00c2 = null;
    view7f0b00d5.setOnClickListener(null);
    view7f0b00d5 = null;
    view7f0b00cf.setOnClickListener(null);
    view7f0b00cf = null;
    view7f0b00d7.setOnClickListener(null);
    view7f0b00d7 = null;
    view7f0b00c6.setOnClickListener(null);
    view7f0b00c6 = null;
    view7f0b00da.setOnClickListener(null);
    view7f0b00da = null;
    view7f0b01ec.setOnClickListener(null);
    view7f0b01ec = null;
  }
}
