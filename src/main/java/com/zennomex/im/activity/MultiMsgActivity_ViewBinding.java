/*
 * Butterknife Unbinder for MultiMsgActivity. Binding sets its listView field to the view with id
 * list, throwing if that view is missing or not a ListView. unbind nulls the field once and throws
 * on a second call.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.im.R;

public class MultiMsgActivity_ViewBinding implements Unbinder {
  private MultiMsgActivity target;

  public MultiMsgActivity_ViewBinding(MultiMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MultiMsgActivity_ViewBinding(MultiMsgActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    MultiMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
