/*
 * Builds a forward-confirmation dialog entirely in code: a recipients line, a line describing what
 * is sent, a note field, and a row with cancel and send. Callers create it through newInstance,
 * attach click handlers with the chained setters, and read the trimmed note with getLeaveMsg. The
 * dialog sets no click handlers of its own and cannot be cancelled by back or an outside touch, so
 * whatever closes it has to come from those listeners.
 */
package com.zennomex.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.im.R;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HMultiMessage;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.model.ConversationInfo;
import com.zennomex.im.model.MessageType;

import java.util.ArrayList;

/**
 * Confirms a forward: to whom, what (the first message, and how many), and an optional note.
 */
public class MsgResendDialog extends Dialog {

    /**
     * Read by getLeaveMsg; it is created in the constructor, so it is set before any method can
     * run.
     */
    private final EditText edtLeaveMsg;
    private final TextView tvCancel;
    private final TextView tvSend;

    private MsgResendDialog(Context context, MessageType preview, ArrayList<MessageType> messages, ArrayList<ConversationInfo> targets) {
        super(context, com.zennomex.baselibrary.R.style.Dialog_No_Border);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes raw pixels, so this is 48 px on each side, not dp.
        page.setPadding(48, 48, 48, 48);
        page.setBackgroundColor(0xFFFFFFFF);
        StringBuilder names = new StringBuilder();
        for (ConversationInfo info : targets) {
            // Names are joined with a comma and a space: targets A and B give A, B for the
            // him_send_to format.
            if (names.length() > 0) names.append(", ");
            names.append(info.getName());
        }
        page.addView(line(context, context.getString(R.string.him_send_to, names)));
        String what = describe(context, preview);
        // More than one message replaces the preview text with the count; for example, three
        // messages give him_multi_row formatted with 3.
        if (messages.size() > 1) what = context.getString(R.string.him_multi_row, messages.size());
        page.addView(line(context, what));
        edtLeaveMsg = new EditText(context);
        edtLeaveMsg.setId(R.id.him_edt_leave_msg);
        edtLeaveMsg.setHint(R.string.him_leave_msg);
        page.addView(edtLeaveMsg);
        LinearLayout buttons = new LinearLayout(context);
        tvCancel = line(context, context.getString(R.string.base_cancel));
        tvCancel.setId(R.id.him_tv_cancel);
        tvSend = line(context, context.getString(R.string.him_send));
        tvSend.setId(R.id.him_tv_send);
        // Zero width with a weight of 1 on each button makes the two buttons split the row
        // equally.
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(tvSend, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        page.addView(buttons);
        setContentView(page);
        setCancelable(false);
    }

    private static TextView line(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(0, 16, 0, 16);
        return view;
    }

    /**
     * Picks text by the message's class: the text body, a picture label, the file name, the rich
     * text title, or a nested message count. Any other type gives an empty line.
     */
    private static String describe(Context context, MessageType message) {
        if (message instanceof HTextMessage) return ((HTextMessage) message).getText();
        if (message instanceof HImageMessage) return context.getString(R.string.him_pic);
        if (message instanceof HFileMessage) return context.getString(R.string.him_file_row, ((HFileMessage) message).getFileName());
        if (message instanceof HRichTextMessage) return ((HRichTextMessage) message).getTitle();
        if (message instanceof HMultiMessage) return context.getString(R.string.him_multi_row, ((HMultiMessage) message).getMessageTypes().size());
        return "";
    }

    public static MsgResendDialog newInstance(Context context, MessageType preview, ArrayList<MessageType> messages, ArrayList<ConversationInfo> targets) {
        return new MsgResendDialog(context, preview, messages, targets);
    }

    public MsgResendDialog setCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
        return this;
    }

    public MsgResendDialog setSendListener(View.OnClickListener listener) {
        tvSend.setOnClickListener(listener);
        return this;
    }

    public String getLeaveMsg() {
        // Leading and trailing whitespace is cut, so a note of spaces only comes back empty.
        return edtLeaveMsg.getText().toString().trim();
    }
}
