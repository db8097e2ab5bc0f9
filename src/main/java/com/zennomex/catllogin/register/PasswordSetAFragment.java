/*
 * Collects and confirms the new password for an account that already passed the code check, then
 * hands it to the inherited register call. newInstance packs phone, type and message key into the
 * arguments, and onBindView reads them back and wires the buttons. onRegister validates the input,
 * splits the account into its parts and builds the RegisterInfo.
 */
package com.zennomex.catllogin.register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.catllogin.R;
import com.zennomex.catllogin.util.PasswordRule;
import com.zennomex.loginbaselibrary.fragment.register.BasePasswordSetFragment;

/**
 * Last step of registering: the verified phone ("code-number"; an e-mail address for type
 * "email") gets its password, and the account is registered and logged in.
 */
public class PasswordSetAFragment extends BasePasswordSetFragment {

    private static final String ARG_PHONE = "phone";
    private static final String ARG_TYPE = "type";
    private static final String ARG_MESSAGE_ID = "message_id";
    private static final String TYPE_EMAIL = "email";

    private EditText edtPassword;
    private EditText edtPasswordConfirm;
    private String phone;
    private String type;
    private String messageId;

    /**
     * messageId: the key of the code check the account passed, sent with the registration.
     */
    public static PasswordSetAFragment newInstance(String phone, String type, String messageId) {
        // Kept in the arguments so the values survive the system recreating the fragment.
        PasswordSetAFragment fragment = new PasswordSetAFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE, phone);
        args.putString(ARG_TYPE, type);
        args.putString(ARG_MESSAGE_ID, messageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.login_fragment_password_set;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance.
        Bundle args = getArguments();
        phone = args.getString(ARG_PHONE);
        type = args.getString(ARG_TYPE);
        messageId = args.getString(ARG_MESSAGE_ID);

        View root = getRootView();
        ((TextView) root.findViewById(R.id.tv_account)).setText(phone);
        edtPassword = root.findViewById(R.id.et_password);
        edtPasswordConfirm = root.findViewById(R.id.et_password_confirm);
        Button btnRegister = root.findViewById(R.id.btn_register);
        root.findViewById(R.id.iv_back).setOnClickListener(v -> pop());
        btnRegister.setOnClickListener(v -> onRegister());
    }

    private void onRegister() {
        String password = edtPassword.getText().toString();
        // PasswordRule wants 8 to 20 characters with at least one letter and one digit; it is
        // checked before the two fields are compared.
        if (!PasswordRule.isValid(password)) {
            Toast(Utils.getString(R.string.login_password_rule));
            return;
        }
        if (!password.equals(edtPasswordConfirm.getText().toString())) {
            Toast(Utils.getString(R.string.login_password_not_same));
            return;
        }
        RegisterInfo info = new RegisterInfo();
        info.setPassword(password);
        String account;
        // For e-mail the whole string is both the account and the e-mail address.
        if (TYPE_EMAIL.equals(type)) {
            account = phone;
            info.setEmail(phone);
        } else {
            // A phone string is "code-number": "+1-5550100" gives country code "+1" and account
            // "5550100". With no dash, or one at the very start, the whole string is the number
            // and "+86" is the code.
            int dash = phone.indexOf('-');
            String countryCode = dash > 0 ? phone.substring(0, dash) : "+86";
            account = dash > 0 ? phone.substring(dash + 1) : phone;
            info.setPhone(account);
            info.setInternationalTelCode(countryCode);
        }
        // The message key ties this registration to the code check the account passed.
        register(messageId, account, info);
    }
}
