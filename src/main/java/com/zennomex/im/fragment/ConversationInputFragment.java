/*
 * Builds the chat input bar in code: a file button, a text field that takes the spare width, and a
 * send button. Whatever is entered goes to the hosting activity through Host. Each call first
 * checks that the activity implements Host, so in any other activity these actions do nothing.
 * Picked files come back from IMFileSelectActivity through onActivityResult, and mentions come
 * back through insert after onAt.
 */
package com.zennomex.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.im.R;
import com.zennomex.im.activity.IMFileSelectActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The chat's input bar: a text to send, or files picked on the phone.
 */
public class ConversationInputFragment extends BaseFragment<BasePresenter, IBaseFragment> {

    /**
     * The request code for the file picker; onActivityResult only handles results that carry it.
     */
    private static final int REQUEST_FILES = 1;

    /**
     * The chat that sends what is entered here.
     */
    public interface Host {
        void onSendText(String text);

        void onSendFiles(ArrayList<File> files);

        /**
         * "@" was typed: who is mentioned comes back through insert.
         */
        void onAt();
    }

    private EditText edtInput;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected Object setLayout() {
        LinearLayout bar = new LinearLayout(requireContext());
        TextView file = new TextView(requireContext());
        file.setId(R.id.him_tv_file);
        file.setText(R.string.base_file);
        file.setPadding(32, 24, 16, 24);
        // Started for a result from this fragment, so the picked files arrive in this fragment's
        // onActivityResult.
        file.setOnClickListener(v -> IMFileSelectActivity.startActivityForResult(this, REQUEST_FILES));
        bar.addView(file);
        edtInput = new EditText(requireContext());
        edtInput.setId(R.id.him_edt_input);
        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when exactly one character was added and that character is '@'.
                // Typing "hi @" gives start 3, count 1 and s.charAt(3) == '@', so onAt runs.
                // Pasting "@ann" gives count 4 and is ignored.
                if (count == 1 && s.charAt(start) == '@' && getActivity() instanceof Host) {
                    ((Host) getActivity()).onAt();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Width 0 with weight 1 lets the field fill whatever space the two buttons leave.
        bar.addView(edtInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(requireContext());
        send.setId(R.id.him_tv_send);
        send.setText(R.string.him_send);
        send.setPadding(32, 24, 32, 24);
        send.setOnClickListener(v -> {
            String text = edtInput.getText().toString().trim();
            // The text is trimmed first, so input that is only whitespace sends nothing and leaves
            // the field as it is.
            if (!text.isEmpty() && getActivity() instanceof Host) {
                edtInput.setText("");
                ((Host) getActivity()).onSendText(text);
            }
        });
        bar.addView(send);
        return bar;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
    }

    /**
     * Puts text into the input where the cursor stands.
     */
    public void insert(String text) {
        // Inserts at the selection start. edtInput is only assigned in setLayout, so the view has
        // to be built before this is called.
        edtInput.getText().insert(edtInput.getSelectionStart(), text);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILES && resultCode == Activity.RESULT_OK && data != null && getActivity() instanceof Host) {
            ArrayList<File> files = (ArrayList<File>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
            if (files != null) ((Host) getActivity()).onSendFiles(files);
        }
    }
}
