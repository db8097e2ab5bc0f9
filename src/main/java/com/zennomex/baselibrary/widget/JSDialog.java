/*
 * Shows a borderless dialog whose text is set through setContent and whose tv_ok view only
 * dismisses it. newInstance is a shorthand for the constructor.
 */
package com.zennomex.baselibrary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zennomex.baselibrary.R;

public class JSDialog extends Dialog {
    public static JSDialog newInstance(Activity activity) {
        return new JSDialog(activity);
    }

    TextView tvContent;
    public JSDialog(Context context) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.base_dialog_js);
        // The text view is looked up once, right after setContentView, so setContent can be called
        // before or after show.
        tvContent = findViewById(R.id.tv_content);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }
}
