/*
 * Displays a single-button info dialog whose title, message and button label are set through
 * chained setters. The texts are kept in fields and only pushed to the views by refreshView, which
 * runs in onCreate and again after every show, so texts changed between shows appear on the next
 * show. The button forwards to an optional OnClickBottomListener and never dismisses the dialog
 * itself, so the caller has to. setProperty adjusts the window position and size.
 */
package com.lorreno.contact;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;

public class CatlContactInfoDialog extends Dialog {


    private TextView tvTitle, tvMsg;

    private Button btnPositive;

    public OnClickBottomListener onClickBottomListener;
    private String title;

    private String message, positive;
    private View columnLineView;


    private int imageResId = -1;
    private boolean isSingle = true;
    private Window window;

    public CatlContactInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catl_contactinfo_dialog);
        // A touch outside the dialog does not close it, while cancelable is left at its default.
        setCanceledOnTouchOutside(false);
        initViews();
        // refreshView needs the views found by initViews, so these calls must stay in this order.
        refreshView();
        initEvent();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        tvMsg = findViewById(R.id.tv_msg);
        btnPositive = findViewById(R.id.btn_positive);

    }

    private void refreshView() {

        // An empty or null title hides its view instead of showing blank space, and the message
        // below follows the same rule.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            tvMsg.setText(message);
            tvMsg.setVisibility(View.VISIBLE);
        } else {
            tvMsg.setVisibility(View.GONE);
        }
        // An empty label falls back to the default text, and the button keeps its layout
        // visibility in that case.
        if (!TextUtils.isEmpty(positive)) {
            btnPositive.setText(positive);
            btnPositive.setVisibility(View.VISIBLE);
        } else {
            btnPositive.setText("确定");
        }
    }

    private void initEvent() {
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                try {
                    // The listener may be null, in which case the tap does nothing and the dialog
                    // stays open.
                    if (onClickBottomListener != null) {
                        onClickBottomListener.onPositiveClick();
                    }
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

    }


    /**
     * x and y are offsets applied with CENTER gravity, so (0, 0) keeps the window centred. Width
     * and height are raw LayoutParams values, so MATCH_PARENT or WRAP_CONTENT also work. It
     * returns this for chaining.
     */
    public CatlContactInfoDialog setProperty(int x, int y, int width, int height) {
        window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = x;
        lp.y = y;
        lp.height = height;
        lp.width = width;
        lp.alpha = 1f;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        return this;
    }

    @Override
    public void show() {
        super.show();
        // super.show triggers onCreate on the first show, and the refresh afterwards reapplies any
        // texts set since the last show.
        refreshView();
    }

    public CatlContactInfoDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    public interface OnClickBottomListener {
        void onPositiveClick();


    }

    public String getTitle() {
        return title;
    }

    public CatlContactInfoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public CatlContactInfoDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public CatlContactInfoDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }


}
