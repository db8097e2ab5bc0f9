/*
 * Binds TextMsgInfoActivity's view fields by looking up each id under a root view and casting it
 * to the field's type, then clears them on unbind. The single-argument constructor uses the
 * window's decor view as the root, so the activity's layout must already be set when it is
 * created.
 */
package com.zennomex.mainlibrary.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.mainlibrary.R;

public class TextMsgInfoActivity_ViewBinding implements Unbinder {
  private TextMsgInfoActivity target;

  @UiThread
  public TextMsgInfoActivity_ViewBinding(TextMsgInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextMsgInfoActivity_ViewBinding(TextMsgInfoActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has the wrong
    // type, so a layout change that drops one of these ids fails here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_msg_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TextMsgInfoActivity target = this.target;
    // Target is cleared on the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.tvContent = null;
    target.viewTop = null;
  }
}
