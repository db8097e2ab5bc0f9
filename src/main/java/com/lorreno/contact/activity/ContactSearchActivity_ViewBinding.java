/*
 * Connects ContactSearchActivity's annotated fields and handlers to views found under a source
 * view: each field is looked up by id and cast, the search box gets a TextWatcher that forwards
 * only afterTextChanged to onSearchChanged, and the delete and cancel labels get click listeners
 * that call onDeleteClick and onCancelClick. The views carrying listeners are kept in fields so
 * unbind can detach them. unbind works once; it nulls the target's view fields and removes every
 * listener, and a second call throws IllegalStateException.
 */
package com.lorreno.contact.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.widget.EmptyView;

public class ContactSearchActivity_ViewBinding implements Unbinder {
  private ContactSearchActivity target;

  private View view7f0b0070;

  private TextWatcher view7f0b0070TextWatcher;

  private View view7f0b00fa;

  private View view7f0b00f3;

  public ContactSearchActivity_ViewBinding(ContactSearchActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ContactSearchActivity_ViewBinding(final ContactSearchActivity target, View source) {
    this.target = target;

    View view;
    target.rltBar = Utils.findRequiredViewAsType(source, R.id.catl_rlt_bar, "field 'rltBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.catl_edt_search, "field 'edtSearch' and method 'onSearchChanged'");
    target.edtSearch = Utils.castView(view, R.id.catl_edt_search, "field 'edtSearch'", EditText.class);
    // The search box is kept here so unbind can remove its watcher after the target's field is
    // nulled.
    view7f0b0070 = view;
    view7f0b0070TextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        target.onSearchChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b0070TextWatcher);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.catl_ll_history, "field 'llHistory'", LinearLayout.class);
    target.rcvSearchHistory = Utils.findRequiredViewAsType(source, R.id.catl_rcv_search_history, "field 'rcvSearchHistory'", RecyclerView.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.catl_rcv_list, "field 'rcvList'", RecyclerView.class);
    target.borderTop = Utils.findRequiredView(source, R.id.catl_border_top, "field 'borderTop'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.catl_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.catl_iv_search, "field 'ivSearch'", ImageView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.catl_empty_view, "field 'emptyView'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.catl_tv_delete, "method 'onDeleteClick'");
    view7f0b00fa = view;
    // DebouncingOnClickListener drops a click that comes before the previous one has been handled,
    // so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_tv_cancel, "method 'onCancelClick'");
    view7f0b00f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    ContactSearchActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rltBar = null;
    target.edtSearch = null;
    target.llHistory = null;
    target.rcvSearchHistory = null;
    target.rcvList = null;
    target.borderTop = null;
    target.progressBar = null;
    target.ivSearch = null;
    target.emptyView = null;

    ((TextView) view7f0b0070).removeTextChangedListener(view7f0b0070TextWatcher);
    view7f0b0070TextWatcher = null;
    view7f0b0070 = null;
    view7f0b00fa.setOnClickListener(null);
    view7f0b00fa = null;
    view7f0b00f3.setOnClickListener(null);
    view7f0b00f3 = null;
  }
}
