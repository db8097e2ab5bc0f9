/*
 * Binds BulletCreateActivity's header bar, editor and counter from a root view into the activity's
 * fields. It also forwards the editor's after-text-changed events to the activity's onTextChanged.
 * unbind reverses this by nulling the fields and detaching the watcher.
 */
package com.zennomex.im.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;

public class BulletCreateActivity_ViewBinding implements Unbinder {
  private BulletCreateActivity target;

  /**
   * Both the view and the watcher are kept so unbind can remove this exact watcher from this exact
   * view.
   */
  private View edtBulletView;

  private TextWatcher edtBulletTextWatcher;

  public BulletCreateActivity_ViewBinding(BulletCreateActivity target) {
    // The window's decor view serves as the search root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public BulletCreateActivity_ViewBinding(final BulletCreateActivity target, View source) {
    this.target = target;

    View view;
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    view = Utils.findRequiredView(source, R.id.edt_bullet, "field 'edtBullet' and method 'onTextChanged'");
    target.edtBullet = Utils.castView(view, R.id.edt_bullet, "field 'edtBullet'", EditText.class);
    edtBulletView = view;
    // Only afterTextChanged forwards to the activity, which matches the AFTER_TEXT_CHANGED
    // callback it declared.
    edtBulletTextWatcher = new TextWatcher() {
                               @Override
                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                               }

                               @Override
                               public void onTextChanged(CharSequence s, int start, int before, int count) {
                               }

                               @Override
                               public void afterTextChanged(Editable s) {
                                 target.onTextChanged(s);
                               }
                             };
    ((TextView) view).addTextChangedListener(edtBulletTextWatcher);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  public void unbind() {
    BulletCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call fails the null check and throws.
    this.target = null;

    target.headerBar = null;
    target.edtBullet = null;
    target.tvNum = null;

    ((TextView) edtBulletView).removeTextChangedListener(edtBulletTextWatcher);
    edtBulletTextWatcher = null;
    edtBulletView = null;
  }
}
