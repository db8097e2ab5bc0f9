/*
 * Connects a MonitorDialog to the views inside a source view. The constructor finds the request
 * list, the service selector, the search box, and the clear and more icons, stores them on the
 * dialog's fields, and forwards clicks and text edits to the dialog's handler methods. Each view
 * that gets a listener is also kept in a field here, so unbind can detach those listeners later.
 * unbind may run only once, because it clears target before detaching anything.
 */
package com.zennomex.baselibrary.request_monitor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class MonitorDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MonitorDialog target;

  private View viewServiceSelect;

  private View viewEditSearch;
  private TextWatcher editSearchTextWatcher;

  private View viewClear;

  private View viewMore;

  public MonitorDialog_ViewBinding(final MonitorDialog target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from source, so a layout without these ids
    // fails when binding, not later.
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_service_select, "field 'tvServiceSelect' and method 'onServiceSelect'");
    target.tvServiceSelect = Utils.castView(view, R.id.tv_service_select, "field 'tvServiceSelect'", TextView.class);
    viewServiceSelect = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so onServiceSelect is not fired
    // twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onServiceSelect(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'editSearch' and method 'onFilterChanged'");
    target.editSearch = Utils.castView(view, R.id.edt_search, "field 'editSearch'", EditText.class);
    viewEditSearch = view;
    // Only afterTextChanged forwards anything, so onFilterChanged receives the whole edited text
    // once per change.
    editSearchTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onFilterChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(editSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onClear'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClear(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onMore'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMore(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MonitorDialog target = this.target;
    // Reads and checks target before clearing it, so a repeated unbind throws instead of failing
    // on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
    target.tvServiceSelect = null;
    target.editSearch = null;

    // Listeners are removed before the view references are dropped, so these views can no longer
    // call into the released dialog.
    viewServiceSelect.setOnClickListener(null);
    viewServiceSelect = null;
    ((TextView) viewEditSearch).removeTextChangedListener(editSearchTextWatcher);
    editSearchTextWatcher = null;
    viewEditSearch = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
