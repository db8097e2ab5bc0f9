/*
 * Binds `MsgSearchActivity` to its layout: the constructor looks up each view in `source`, stores
 * it in the activity's fields, and wires the listeners. The search field's watcher forwards only
 * `afterTextChanged` to `onTextChanged`, and the delete and cancel views forward clicks to
 * `onDelete` and `onCancelClick`. The listener-carrying views are kept in fields so `unbind` can
 * detach them. A second `unbind` call throws.
 */
package com.lorreno.message.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.message.R;
import com.google.android.material.tabs.TabLayout;

public class MsgSearchActivity_ViewBinding implements Unbinder {
  private MsgSearchActivity target;

  /**
   * Kept so `unbind` can remove the text watcher from the same search field it was added to.
   */
  private View view7f0b0063;

  private TextWatcher view7f0b0063TextWatcher;

  /**
   * Delete view, kept so its click listener can be cleared on unbind.
   */
  private View view7f0b00a7;

  /**
   * Cancel view, kept so its click listener can be cleared on unbind.
   */
  private View view7f0b00a3;

  public MsgSearchActivity_ViewBinding(MsgSearchActivity target) {
    // With no explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MsgSearchActivity_ViewBinding(final MsgSearchActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` fails with an error naming the field when the id is absent or the
    // view is of another type.
    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.catl_tab_menu, "field 'tabMenu'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.catl_view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.catl_edt_search, "field 'edtSearch' and method 'onTextChanged'");
    target.edtSearch = Utils.castView(view, R.id.catl_edt_search, "field 'edtSearch'", EditText.class);
    view7f0b0063 = view;
    // The two empty callbacks exist only to satisfy `TextWatcher`; only the after-change event
    // matches the activity's `AFTER_TEXT_CHANGED` binding.
    view7f0b0063TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view7f0b0063TextWatcher);
    target.rcvSearchHistory = Utils.findRequiredViewAsType(source, R.id.catl_rcv_search_history, "field 'rcvSearchHistory'", RecyclerView.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.catl_ll_history, "field 'llHistory'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.catl_progressbar, "field 'progressBar'", ProgressBar.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.catl_iv_search, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.catl_tv_delete, "method 'onDelete'");
    view7f0b00a7 = view;
    // A debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_tv_cancel, "method 'onCancelClick'");
    view7f0b00a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MsgSearchActivity target = this.target;
    // The target is read into a local and the field nulled, so a repeated call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabMenu = null;
    target.viewPager = null;
    target.edtSearch = null;
    target.rcvSearchHistory = null;
    target.llHistory = null;
    target.progressBar = null;
    target.ivSearch = null;

    ((TextView) view7f0b0063).removeTextChangedListener(view7f0b0063TextWatcher);
    view7f0b0063TextWatcher = null;
    view7f0b0063 = null;
    // Clearing the listeners drops the anonymous classes that still reference the activity.
    view7f0b00a7.setOnClickListener(null);
    view7f0b00a7 = null;
    view7f0b00a3.setOnClickListener(null);
    view7f0b00a3 = null;
  }
}
