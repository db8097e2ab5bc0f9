/*
 * Connects ValueUpdateActivity's annotated fields to views under a given root and routes the edit
 * field's afterTextChanged to the activity's onTextChanged. The constructor looks up every
 * required view and installs one TextWatcher. unbind reverses this by clearing the fields and
 * removing the watcher, and it may be called only once.
 */
package com.zennomex.im.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;

public class ValueUpdateActivity_ViewBinding implements Unbinder {
    private ValueUpdateActivity target;
    private View edtValueView;
    private TextWatcher edtValueTextWatcher;

    public ValueUpdateActivity_ViewBinding(ValueUpdateActivity target) {
        // Uses the window's decor view as the root, so the activity's content has to be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ValueUpdateActivity_ViewBinding(final ValueUpdateActivity target, View source) {
        this.target = target;

        View view;
        target.tvKey = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", TextView.class);
        target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        // Fetched first as a plain View because the same view both fills edtValue and receives the
        // watcher.
        view = Utils.findRequiredView(source, R.id.edt_update_value, "field 'edtValue' and method 'onTextChanged'");
        target.edtValue = Utils.castView(view, R.id.edt_update_value, "field 'edtValue'", EditText.class);
        // Kept separately because unbind clears target.edtValue before it removes the watcher.
        edtValueView = view;
        edtValueTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                // Only afterTextChanged forwards to the activity, which matches the
                // AFTER_TEXT_CHANGED callback declared on onTextChanged.
                target.onTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(edtValueTextWatcher);
        target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    }

    @Override
    public void unbind() {
        ValueUpdateActivity target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvKey = null;
        target.ivClear = null;
        target.edtValue = null;
        target.headerBar = null;

        ((TextView) edtValueView).removeTextChangedListener(edtValueTextWatcher);
        edtValueTextWatcher = null;
        edtValueView = null;
    }
}
