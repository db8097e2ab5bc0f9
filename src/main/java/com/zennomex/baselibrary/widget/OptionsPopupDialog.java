/*
 * Shows a borderless dialog with one text row per option string. onCreate adds the rows in array
 * order to a vertical container from the layout. Each row's click passes its array index to the
 * listener; the dialog does not dismiss itself on a pick. A touch outside cancels it, and the
 * window is four fifths of the screen width and centred.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * A list of options from which the user picks one; the listener gets its index.
 */
public class OptionsPopupDialog extends Dialog {

    /**
     * Kept as given and read only in onCreate; an empty array gives a dialog with no rows.
     */
    private final String[] options;
    private OnOptionsItemClickedListener listener;

    public interface OnOptionsItemClickedListener {
        void onOptionsItemClicked(int which);
    }

    public static OptionsPopupDialog newInstance(Context context, String[] options) {
        return new OptionsPopupDialog(context, options);
    }

    public OptionsPopupDialog(Context context, String[] options) {
        super(context, R.style.Dialog_No_Border);
        this.options = options;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Returns this for chaining after newInstance; the listener is read at click time, so it can
     * also be set after show.
     */
    public OptionsPopupDialog setOptionsPopupDialogListener(OnOptionsItemClickedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_options);
        LinearLayout llOptions = findViewById(R.id.ll_options);
        int padding = Utils.dp2px(16);
        for (int i = 0; i < options.length; i++) {
            // Final copy of the loop index, so each row's click reports its own position.
            final int which = i;
            TextView item = new TextView(getContext());
            item.setText(options[i]);
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                // With no listener a tap does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onOptionsItemClicked(which);
                }
            });
            llOptions.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Window window = getWindow();
        if (window != null) {
            // Width is four fifths of the screen, e.g. 1080 px → 864 px; the height follows the
            // rows.
            window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }
}
