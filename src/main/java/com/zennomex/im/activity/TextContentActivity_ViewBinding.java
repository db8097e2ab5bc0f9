/*
 * Butterknife Unbinder for TextContentActivity. Binding sets tvContent to the TextView with id
 * tv_content, found in the window or the given root. unbind clears it and the target, so a second
 * unbind throws.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.im.R;

public class TextContentActivity_ViewBinding implements Unbinder {
  private TextContentActivity target;

  public TextContentActivity_ViewBinding(TextContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TextContentActivity_ViewBinding(TextContentActivity target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    TextContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}
