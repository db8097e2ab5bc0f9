/*
 * Connects MsgListActivity's chat views to its fields and handlers. It finds the refresh layout,
 * header, message list, unread and new-message banners, bottom menu and input bars, input box,
 * menu icon, send button and keyboard icon. It then sends clicks, editor actions, text edits and
 * touches on the input box to the activity's methods. Each view with a listener is also kept in a
 * field here, so unbind can detach every listener before nulling both sets of fields.
 */
package com.lorreno.message.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.message.R;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MsgListActivity_ViewBinding implements Unbinder {
    private MsgListActivity target;

    /**
     * Each view field here holds a view that received a listener, so unbind can detach it.
     * viewKeyboard has no matching field in the activity at all.
     */
    private View viewToTopMsg;
    private View viewNewMsgNum;
    private View viewEdtInput;
    /**
     * The watcher instance is kept because removeTextChangedListener needs the same object that
     * was added.
     */
    private TextWatcher viewEdtInputTextWatcher;
    private View viewMenu;
    private View viewSend;
    private View viewKeyboard;

    public MsgListActivity_ViewBinding(MsgListActivity target) {
        // Uses the decor view, so the content layout must already be in place. Any missing id
        // makes the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public MsgListActivity_ViewBinding(final MsgListActivity target, View source) {
        this.target = target;

        target.refresh = Utils.findRequiredViewAsType(source, R.id.catl_refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.headerBar = Utils.findRequiredViewAsType(source, R.id.catl_header_bar, "field 'headerBar'", HeaderBar.class);
        target.rcvMsg = Utils.findRequiredViewAsType(source, R.id.catl_rcv_msg, "field 'rcvMsg'", RecyclerView.class);
        // When a view has both a field and a handler, it is fetched once with findRequiredView,
        // and castView then checks its type for the field. The description string names both for
        // the error message.
        viewToTopMsg = Utils.findRequiredView(source, R.id.catl_ll_to_top_msg, "field 'llToTopMsg' and method 'on2TopUnReadMsg'");
        target.llToTopMsg = Utils.castView(viewToTopMsg, R.id.catl_ll_to_top_msg, "field 'llToTopMsg'", LinearLayout.class);
        viewToTopMsg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on2TopUnReadMsg();
            }
        });
        target.tvNumNewMsg = Utils.findRequiredViewAsType(source, R.id.catl_tv_num_new_msg, "field 'tvNumNewMsg'", TextView.class);
        viewNewMsgNum = Utils.findRequiredView(source, R.id.catl_rlt_new_msg_num, "field 'rltNewMsgNum' and method 'onRltNewMsgNum'");
        target.rltNewMsgNum = Utils.castView(viewNewMsgNum, R.id.catl_rlt_new_msg_num, "field 'rltNewMsgNum'", RelativeLayout.class);
        viewNewMsgNum.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRltNewMsgNum();
            }
        });
        target.tvNewMsgNumTip = Utils.findRequiredViewAsType(source, R.id.catl_tv_new_msg_num, "field 'tvNewMsgNumTip'", TextView.class);
        target.llBottomMenu = Utils.findRequiredViewAsType(source, R.id.catl_ll_bottom_menu, "field 'llBottomMenu'", LinearLayout.class);
        target.llBottomInput = Utils.findRequiredViewAsType(source, R.id.catl_ll_bottom_input, "field 'llBottomInput'", LinearLayout.class);
        // The input box has three handlers: editor actions go to onMsgSendClick, finished edits go
        // to onTextChanged, and touches go to onTouchEvent.
        viewEdtInput = Utils.findRequiredView(source, R.id.catl_edt_input, "field 'edtInput', method 'onMsgSendClick', method 'onTextChanged', and method 'onTouchEvent'");
        target.edtInput = Utils.castView(viewEdtInput, R.id.catl_edt_input, "field 'edtInput'", EditText.class);
        ((TextView) viewEdtInput).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The handler's result is returned as is, so a true from onMsgSendClick marks the
                // editor action as consumed and the default IME handling is skipped.
                boolean res = target.onMsgSendClick(v, actionId, event);
                return res;
            }
        });
        // Only afterTextChanged is forwarded; the other two callbacks are empty, so the activity
        // sees the whole Editable once per change.
        viewEdtInputTextWatcher = new TextWatcher() {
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
        ((TextView) viewEdtInput).addTextChangedListener(viewEdtInputTextWatcher);
        viewEdtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This calls the activity's two-argument onTouchEvent(View, MotionEvent), not
                // Activity.onTouchEvent(MotionEvent). Returning true consumes the touch before the
                // EditText's own handling, such as placing the cursor.
                boolean res = target.onTouchEvent(v, event);
                return res;
            }
        });
        viewMenu = Utils.findRequiredView(source, R.id.catl_iv_menu, "field 'ivMenu' and method 'onMenuClick'");
        target.ivMenu = Utils.castView(viewMenu, R.id.catl_iv_menu, "field 'ivMenu'", ImageView.class);
        viewMenu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        target.llMenuContainer = Utils.findRequiredViewAsType(source, R.id.catl_ll_menu_container, "field 'llMenuContainer'", LinearLayout.class);
        viewSend = Utils.findRequiredView(source, R.id.catl_tv_send, "field 'tvSend' and method 'onSendText'");
        target.tvSend = Utils.castView(viewSend, R.id.catl_tv_send, "field 'tvSend'", TextView.class);
        viewSend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendText(v);
            }
        });
        // The keyboard icon has a click handler but no field, so only this binding holds the view.
        viewKeyboard = Utils.findRequiredView(source, R.id.catl_iv_keyboard, "method 'onKeyboardClick'");
        viewKeyboard.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onKeyboardClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MsgListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first so that a second unbind throws instead of touching the views
        // twice.
        this.target = null;

        target.refresh = null;
        target.headerBar = null;
        target.rcvMsg = null;
        target.llToTopMsg = null;
        target.tvNumNewMsg = null;
        target.rltNewMsgNum = null;
        target.tvNewMsgNumTip = null;
        target.llBottomMenu = null;
        target.llBottomInput = null;
        target.edtInput = null;
        target.ivMenu = null;
        target.llMenuContainer = null;
        target.tvSend = null;

        // Each anonymous listener holds the final target, so the listener is removed from its view
        // before the view reference is dropped.
        viewToTopMsg.setOnClickListener(null);
        viewToTopMsg = null;
        viewNewMsgNum.setOnClickListener(null);
        viewNewMsgNum = null;
        ((TextView) viewEdtInput).setOnEditorActionListener(null);
        ((TextView) viewEdtInput).removeTextChangedListener(viewEdtInputTextWatcher);
        // The stored watcher is removed first and only then nulled; nulling it first would leave
        // it attached to the input box.
        viewEdtInputTextWatcher = null;
        viewEdtInput.setOnTouchListener(null);
        viewEdtInput = null;
        viewMenu.setOnClickListener(null);
        viewMenu = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewKeyboard.setOnClickListener(null);
        viewKeyboard = null;
    }
}
