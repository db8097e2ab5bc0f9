/*
 * Connects AppSearchActivity to its layout. The constructors find each required view by id inside
 * the given view, which is the window's decor view by default, cast it to the field's type and
 * assign it to the activity; they fail if a view is missing or has the wrong type. They also wire
 * the delete and cancel views to onHistoryClean and onCancelClick through debouncing click
 * listeners. The search field's afterTextChanged is forwarded to onSearchChanged. References to
 * those views and to the watcher are kept so that unbind can detach them again.
 */
package com.lorreno.application.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.application.R;
import com.zennomex.baselibrary.widget.EmptyView;

public class AppSearchActivity_ViewBinding implements Unbinder {
    private AppSearchActivity target;

    /**
     * These are the views that were given listeners, kept so that unbind removes the listeners
     * from the same objects.
     */
    private View view7f0b0059;
    private TextWatcher view7f0b0059TextWatcher;
    private View view7f0b009f;
    private View view7f0b009d;

    public AppSearchActivity_ViewBinding(AppSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AppSearchActivity_ViewBinding(final AppSearchActivity target, View source) {
        this.target = target;

        View viewSource;
        target.rltBar = Utils.findRequiredViewAsType(source, R.id.catl_rlt_bar, "field 'rltBar'", RelativeLayout.class);
        target.tvHotSearch = Utils.findRequiredViewAsType(source, R.id.catl_tv_hot_search, "field 'tvHotSearch'", TextView.class);
        target.tvSearchHistory = Utils.findRequiredViewAsType(source, R.id.catl_tv_search_history, "field 'tvSearchHistory'", TextView.class);
        // The delete view is both a field and a click target, so it is looked up once and then
        // cast for the field.
        viewSource = Utils.findRequiredView(source, R.id.catl_tv_delete, "field 'tvDelete' and method 'onHistoryClean'");
        target.tvDelete = Utils.castView(viewSource, R.id.catl_tv_delete, "field 'tvDelete'", TextView.class);
        view7f0b009f = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHistoryClean();
            }
        });
        target.rcvHotHistory = Utils.findRequiredViewAsType(source, R.id.catl_rcv_hot_search, "field 'rcvHotHistory'", RecyclerView.class);
        target.rcvSearchHistory = Utils.findRequiredViewAsType(source, R.id.catl_rcv_search_history, "field 'rcvSearchHistory'", RecyclerView.class);
        view7f0b0059 = Utils.findRequiredView(source, R.id.catl_edt_search, "field 'edtSearch' and method 'onSearchChanged'");
        target.edtSearch = Utils.castView(view7f0b0059, R.id.catl_edt_search, "field 'edtSearch'", EditText.class);
        // Only afterTextChanged forwards the change; the other two callbacks do nothing, so
        // onSearchChanged runs once per edit with the final text.
        view7f0b0059TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.onSearchChanged(p0);
            }
        };
        ((TextView) view7f0b0059).addTextChangedListener(view7f0b0059TextWatcher);
        target.llHistory = Utils.findRequiredViewAsType(source, R.id.catl_ll_history, "field 'llHistory'", LinearLayout.class);
        target.rcvApps = Utils.findRequiredViewAsType(source, R.id.catl_rcv_apps, "field 'rcvApps'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.catl_empty_view, "field 'emptyView'", EmptyView.class);
        // The cancel view has no field and is looked up only to attach its click handler.
        viewSource = Utils.findRequiredView(source, R.id.catl_tv_cancel, "method 'onCancelClick'");
        view7f0b009d = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AppSearchActivity target = this.target;
        // unbind may run only once; a second call finds target cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rltBar = null;
        target.tvHotSearch = null;
        target.tvSearchHistory = null;
        target.tvDelete = null;
        target.rcvHotHistory = null;
        target.rcvSearchHistory = null;
        target.edtSearch = null;
        target.llHistory = null;
        target.rcvApps = null;
        target.emptyView = null;

        // Listeners are detached as well as fields cleared, so the views stop calling into the
        // activity after unbinding.
        view7f0b009f.setOnClickListener(null);
        view7f0b009f = null;
        ((TextView) view7f0b0059).removeTextChangedListener(view7f0b0059TextWatcher);
        view7f0b0059TextWatcher = null;
        view7f0b0059 = null;
        view7f0b009d.setOnClickListener(null);
        view7f0b009d = null;
    }
}
