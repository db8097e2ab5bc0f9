/*
 * Bottom sheet dialog showing a list of text options plus a cancel entry. The constructor stores
 * the options and the caller's item-click listener, then builds the content view at once. Option
 * taps go straight to that listener, which alone decides whether the sheet closes, while cancel
 * dismisses it.
 */
package com.zennomex.dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dynatrace.android.callback.Callback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.pluginlibrary.R;

public class CatlBottomSheetDialog extends BottomSheetDialog {
    private AdapterView.OnItemClickListener onItemClickListener;
    private Context mContext;
    private String[] itemList;
    ListView listView;
    TextView tvCancel;
    public CatlBottomSheetDialog(@NonNull Context context, String[] itemList, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        this.itemList = itemList;
        this.onItemClickListener = onItemClickListener;
        mContext =  context;
        init(mContext);
    }

    /**
     * Must run after itemList and onItemClickListener are set, since the adapter and listener are
     * bound here once and are not refreshed later.
     */
    private void init(@NonNull Context context) {
        View view = View.inflate(mContext, R.layout.catl_layout_bottom_sheet, null);
        listView = view.findViewById(R.id.catl_list_view);
        tvCancel = view.findViewById(R.id.catl_tv_cancel);
        listView.setBackgroundColor(Utils.getColorAttr(context, com.zennomex.baselibrary.R.attr.second_bg_color, false));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.catl_item_view, itemList);
        // The theme-aware getDrawable overload exists only from API 21, so older devices use the
        // deprecated one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setDivider(context.getResources().getDrawable(com.zennomex.baselibrary.R.drawable.base_divider_10, context.getTheme()));
        } else {
            listView.setDivider(context.getResources().getDrawable(com.zennomex.baselibrary.R.drawable.base_divider_10));
        }
        // Height is in pixels and replaces the drawable's own height.
        listView.setDividerHeight(4);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click body runs between the Callback enter and exit hooks; finally makes
                // sure exit is reported even if dismiss throws.
                Callback.onClick_ENTER(v);
                try {
                    CatlBottomSheetDialog.this.dismiss();
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });
// 设置dialog的布局
        setContentView(view);
    }
}
