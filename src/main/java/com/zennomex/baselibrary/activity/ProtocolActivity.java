/*
 * Displays bundled protocol text chosen by an int extra and, in consent mode, returns the user's
 * choice as the activity result. The static starters put the type into the intent. onBindView
 * reads it back, defaulting to TYPE_PRIVACY_POLICY, then sets the title and text and wires the
 * buttons. readAsset loads a whole asset as UTF-8 on the calling thread and gives an empty string
 * when it cannot be read. The screen creates no presenter and no view callback.
 */
package com.zennomex.baselibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shows the privacy policy or the user agreement, bundled as text assets. Type 0 asks for consent
 * to both and answers RESULT_OK only when the user agrees.
 */
public class ProtocolActivity extends BaseActivity {

    private static final String TAG = "ProtocolActivity";
    private static final String EXTRA_TYPE = "type";

    public static final int TYPE_CONSENT = 0;
    /**
     * TYPE_PRIVACY, TYPE_PRIVACY_POLICY and any unknown value all fall through to the privacy
     * policy branch in onBindView.
     */
    public static final int TYPE_PRIVACY = 1;
    public static final int TYPE_USER_PROTOCOL = 2;
    public static final int TYPE_PRIVACY_POLICY = 3;

    private static final String ASSET_PRIVACY = "protocol/privacy_policy.txt";
    private static final String ASSET_USER_PROTOCOL = "protocol/user_agreement.txt";

    private int type;

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The answer comes back to the fragment's onActivityResult under requestCode.
     */
    public static void startActivityForResult(Fragment fragment, int type, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ProtocolActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_protocol;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // A missing extra shows the privacy policy, the same as an unknown type.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_PRIVACY_POLICY);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_protocol_content);
        View consentBar = findViewById(R.id.ll_consent);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        if (type == TYPE_CONSENT) {
            tvTitle.setText(R.string.base_protocol_consent_title);
            // Consent mode shows the tip, then the privacy policy, then the user agreement,
            // separated by blank lines; an unreadable asset adds an empty piece, so the other
            // parts still show.
            tvContent.setText(getString(R.string.base_protocol_consent_tip) + "\n\n"
                    + readAsset(ASSET_PRIVACY) + "\n\n" + readAsset(ASSET_USER_PROTOCOL));
            consentBar.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_agree).setOnClickListener(v -> answer(RESULT_OK));
            // Leaving with the back button sets no result, which Android reports as
            // RESULT_CANCELED, the same answer as disagreeing.
            findViewById(R.id.tv_disagree).setOnClickListener(v -> answer(RESULT_CANCELED));
        } else if (type == TYPE_USER_PROTOCOL) {
            tvTitle.setText(R.string.base_user_protocol);
            tvContent.setText(readAsset(ASSET_USER_PROTOCOL));
            consentBar.setVisibility(View.GONE);
        } else {
            tvTitle.setText(R.string.base_privacy_policy);
            tvContent.setText(readAsset(ASSET_PRIVACY));
            consentBar.setVisibility(View.GONE);
        }
    }

    private void answer(int resultCode) {
        // The result must be set before finish so that the caller's onActivityResult receives it.
        setResult(resultCode);
        finish();
    }

    private String readAsset(String name) {
        try (InputStream in = getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1; only the first n bytes of each
            // chunk are valid, so a 5000-byte asset takes one full chunk and then 904 bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once after all bytes are gathered keeps a multi-byte UTF-8 character intact
            // even when it is split across two chunks.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.e(TAG, "cannot read " + name + ": " + e.getMessage());
            // The error is only logged; callers get an empty string and never an exception.
            return "";
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
