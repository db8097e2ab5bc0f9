/*
 * Shows a bottom sheet whose body is a list of the given strings plus a cancel label. The
 * constructor stores the items and the listener, then init builds the whole view and installs it
 * as the content view, so the dialog is ready before show is called. Item taps go straight to the
 * caller's listener and do not close the sheet; only the cancel label dismisses it.
 */
package com.lorreno.contact;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zennomex.baselibrary.utils.Utils;

public class CatlBottomSheetListDialog extends BottomSheetDialog {
    //此Dialog数据List
    private String[] itemList;
    private Context mContext;
    private AdapterView.OnItemClickListener onItemClickListener;

    ListView listView;
    TextView tvCancel;

    public CatlBottomSheetListDialog(Context context, String[] itemList, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        this.itemList = itemList;
        this.onItemClickListener = onItemClickListener;
        this.mContext = context;
        // init must run after the fields are assigned, because it reads itemList and
        // onItemClickListener when it builds the adapter and the item listener.
        init(this.mContext);
    }

    private void init(Context context) {
        View view = View.inflate(mContext, R.layout.catl_layout_bottom_sheet, null);
        listView = view.findViewById(R.id.catl_list_view);
        tvCancel = view.findViewById(R.id.catl_tv_cancel);
        listView.setBackgroundColor(Utils.getColorAttr(context, com.zennomex.baselibrary.R.attr.second_bg_color, false));
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.catl_item_view, itemList);
        // The getDrawable overload that takes a theme exists only from API 21, so older devices
        // fall back to the overload without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setDivider(context.getResources().getDrawable(com.zennomex.baselibrary.R.drawable.base_divider_10, context.getTheme()));
        } else {
            listView.setDivider(context.getResources().getDrawable(com.zennomex.baselibrary.R.drawable.base_divider_10));
        }
        listView.setDividerHeight(4);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The monitoring Callback brackets the click, and the finally block makes sure the
                // exit call still runs if dismiss throws.
                Callback.onClick_ENTER(v);
                try {
                    dismiss();
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });
        setContentView(view);
    }

}
