/*
 * Butter Knife view binding for ThirdAuthorizationActivity. The constructor looks up each
 * annotated view in a source view and assigns it to the activity's field; the lookup throws if a
 * view is missing or has the wrong type. The login button also gets a debouncing listener that
 * forwards clicks to onLoginClick. unbind reverses all of this, and calling it a second time
 * throws.
 */
package com.zennomex.baselibrary.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.HeaderBar;

public class ThirdAuthorizationActivity_ViewBinding implements Unbinder {
  private ThirdAuthorizationActivity target;

  private View btnLoginView;

  public ThirdAuthorizationActivity_ViewBinding(ThirdAuthorizationActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ThirdAuthorizationActivity_ViewBinding(final ThirdAuthorizationActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivThirdParty = Utils.findRequiredViewAsType(source, R.id.iv_third_party, "field 'ivThirdParty'", ImageView.class);
    target.tvThirdName = Utils.findRequiredViewAsType(source, R.id.tv_third_name, "field 'tvThirdName'", TextView.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    // The lookup is split into find and cast because the same view serves both the btnLogin field
    // and the click method; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLoginClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    // Kept so that unbind can detach the listener even after the activity's field is nulled.
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ThirdAuthorizationActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.ivThirdParty = null;
    target.tvThirdName = null;
    target.headerBar = null;
    target.tvAccount = null;
    target.btnLogin = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
