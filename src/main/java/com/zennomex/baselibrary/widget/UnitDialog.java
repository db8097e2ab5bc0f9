/*
 * Reuses TipDialog's layout as a one-button notice. The title shows the employee name, and the
 * content shows the unit path with each "-" turned into a line break. The cancel button and its
 * divider are hidden, and OK only dismisses.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.utils.StringUtils;

/**
 * The whole unit path of a colleague, one unit a line, for a search hit whose row cuts it short.
 */
public class UnitDialog extends TipDialog {

    /**
     * Private, so newInstance, which fills the views, is the only way to build one.
     */
    private UnitDialog(Context context) {
        super(context, R.style.Dialog_No_Border);
    }

    public static UnitDialog newInstance(Context context, ContactSearch.Employee employee) {
        UnitDialog dialog = new UnitDialog(context);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(employee.getEmployeeName());
        // A path that StringUtils.isEmpty rejects becomes "" before replace; e.g. "A-B-C" shows as
        // three lines.
        String path = StringUtils.isEmpty(employee.getUnitPath()) ? "" : employee.getUnitPath();
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(path.replace("-", "\n"));
        dialog.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        // The divider is hidden along with cancel, so OK stands alone.
        dialog.findViewById(R.id.line).setVisibility(View.GONE);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        tvOk.setText(R.string.base_ok);
        tvOk.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }
}
