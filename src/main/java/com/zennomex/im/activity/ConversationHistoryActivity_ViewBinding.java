/*
 * Connects ConversationHistoryActivity to its layout. It looks up each required view by id and
 * stores it in the activity's field. It sends edits of the search field to onEditSearch, and taps
 * on the clear and back icons to onClearClick and onBackClick. unbind undoes all of this once,
 * clearing the activity's view fields and detaching the listeners so the views stop calling into
 * the activity.
 */
package com.zennomex.im.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConversationHistoryActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private ConversationHistoryActivity target;

  /**
   * edtSearchView, ivClearView and ivBackView are kept only so that unbind can detach the
   * listeners from them.
   */
  private View edtSearchView;

  private TextWatcher edtSearchTextWatcher;

  private View ivClearView;

  private View ivBackView;

  public ConversationHistoryActivity_ViewBinding(ConversationHistoryActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ConversationHistoryActivity_ViewBinding(final ConversationHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // findRequiredView fails with an error naming the field and the method when the id is not in
    // the layout.
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'onEditSearch'");
    target.edtSearch = Utils.castView(view, R.id.edt_search, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    // Only afterTextChanged forwards the change, matching the AFTER_TEXT_CHANGED callback declared
    // on onEditSearch; the other two methods ignore it.
    edtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onEditSearch(p0);
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
    target.tvSBHistory = Utils.findRequiredViewAsType(source, R.id.tv_sb_history, "field 'tvSBHistory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClearClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    // The debouncing listener filters out rapid repeat taps, so a burst of taps gives a single
    // onClearClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick(p0);
      }
    });
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    // The back icon gets a click handler but has no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConversationHistoryActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields first, then detaches the watcher and the click listeners
    // from the views kept above.
    target.tvName = null;
    target.edtSearch = null;
    target.tvSBHistory = null;
    target.ivClear = null;
    target.rcvList = null;
    target.refreshLayout = null;
    target.emptyView = null;

    ((TextView) edtSearchView).removeTextChangedListener(edtSearchTextWatcher);
    edtSearchTextWatcher = null;
    edtSearchView = null;

    ivClearView.setOnClickListener(null);
    ivClearView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
