/*
 * Builds a TipDialog with the given message and one OK button, labelled from base_ok, that
 * dismisses it; the private constructor leaves only the static factory.
 */
package com.zennomex.baselibrary.widget.banner;

import android.content.Context;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;

/**
 * A notice with one button that closes it.
 */
public class CommonDialog {

    public static TipDialog newInstance(Context context, String message) {
        return new TipDialog.Builder()
                .setContent(message)
                .setOkText(Utils.getString(R.string.base_ok))
                .setOnOkClickListener((dialog, which) -> dialog.dismiss())
                .build(context);
    }

    private CommonDialog() {
    }
}
