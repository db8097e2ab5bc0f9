package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.widget.AdapterView;

import com.lorreno.contact.CatlBottomSheetListDialog;

/**
 * The action sheet of the base library: a list of actions and a cancel row (CatlBottomSheetListDialog).
 */
public class BottomSheetListDialog extends CatlBottomSheetListDialog {

    public BottomSheetListDialog(Context context, String[] itemList, AdapterView.OnItemClickListener onItemClickListener) {
        super(context, itemList, onItemClickListener);
    }
}
