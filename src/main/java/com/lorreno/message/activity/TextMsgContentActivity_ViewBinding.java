/*
 * Butter Knife binding that looks up the title, time and content TextViews and the top View by id,
 * assigns them to the activity's fields, and nulls them on unbind.
 */
package com.lorreno.message.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.message.R;

public class TextMsgContentActivity_ViewBinding implements Unbinder {
  private TextMsgContentActivity target;

  public TextMsgContentActivity_ViewBinding(TextMsgContentActivity target) {
    // When no root is given, the decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public TextMsgContentActivity_ViewBinding(TextMsgContentActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error that names the quoted field if its id is missing or, for the
    // typed lookups, is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.catl_tv_msg_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.catl_tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.catl_tv_content, "field 'tvContent'", TextView.class);
    target.viewTop = Utils.findRequiredView(source, R.id.catl_view_top, "field 'viewTop'");
  }

  @Override
  public void unbind() {
    TextMsgContentActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.tvContent = null;
    target.viewTop = null;
  }
}
