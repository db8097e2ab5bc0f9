/* Stand-in for the Doodle image-annotation library (cn.hzw.doodle 5.x): the members DoodleActivity calls. */
package cn.hzw.doodle.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/** The library's dialogs; only the text input is called. */
public class DialogController {

    /**
     * Asks for a text. OK hands enterClick the input field with the text as its tag; Cancel
     * hands cancelClick (when set) the field.
     */
    public static Dialog showInputTextDialog(Activity activity, String text, View.OnClickListener enterClick,
                                             View.OnClickListener cancelClick) {
        EditText input = new EditText(activity);
        input.setId(android.R.id.edit);
        if (text != null) input.setText(text);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    input.setTag(input.getText().toString());
                    if (enterClick != null) enterClick.onClick(input);
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (cancelClick != null) cancelClick.onClick(input);
                })
                .create();
        dialog.show();
        return dialog;
    }
}
