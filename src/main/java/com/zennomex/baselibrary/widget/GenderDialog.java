/*
 * Shows a non-cancelable bottom sheet that holds a non-looping picker over the given strings and
 * reports the picked one. The picker's select callback keeps selectedGender current, starting from
 * the first item, and the OK button hands that value to the listener.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.datepicker.DatePickerView;

import java.util.ArrayList;

/**
 * Describe:  选择性别对话框
 */
public class GenderDialog extends BottomSheetDialog {

    private String selectedGender;
    private ArrayList<String> itemList;
    private OnSelctedListener onSelctedListener;

    public interface OnSelctedListener {
        void selected(String str);
    }

    public GenderDialog(Context context, ArrayList<String> itemList, OnSelctedListener onSelctedListener) {
        super(context);
        this.itemList = itemList;
        this.onSelctedListener = onSelctedListener;
        init(context);
        // This is set after init, so the first item is the value reported when OK is pressed
        // without scrolling; an empty list throws here.
        selectedGender = itemList.get(0);
    }

    private void init(Context context) {
        // With both of these off, only the cancel button closes the sheet.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_gender, null);
        DatePickerView pickerView = view.findViewById(R.id.pv);
        pickerView.setData(itemList);
        pickerView.setIsLoop(false);
        pickerView.setDrawBg(true);
        pickerView.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedGender = text;
            }
        });
        ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(v -> dismiss());
        ((TextView) view.findViewById(R.id.tv_ok)).setOnClickListener(v -> {
            // The sheet is not dismissed here; the listener receives the value and the dialog
            // stays open.
            if (onSelctedListener != null) onSelctedListener.selected(selectedGender);
        });
        setContentView(view);
    }

}
