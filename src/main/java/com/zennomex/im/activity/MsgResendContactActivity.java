/*
 * Forwards messages to colleagues picked from one company. onBindView takes the messages from the
 * intent, or builds a link card from route extras, and closes the page if there are none. It then
 * loads the colleague picker fragment for the given tenant into the container. The picker reports
 * back through onUserResult, which turns the picked colleagues into single-chat targets and opens
 * BaseResendActivity's send dialog.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.IContactSelectActivity;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.im.R;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.model.ConversationInfo;
import com.zennomex.im.model.MessageType;

import java.util.ArrayList;

/**
 * Forwarding messages to colleagues of one company, chosen in the colleague picker. Reached by
 * startActivity, or at /him/msgresendcontactact with a link card (coverUrl, msgUrl, title,
 * summary, tenantId, forward).
 */
@Route(path = "/him/msgresendcontactact")
public class MsgResendContactActivity extends BaseResendActivity<BasePresenter<IBaseActivity>, IBaseActivity> implements IContactSelectActivity {

    /**
     * The same key serves startActivity and the route's tenantId extra, so both paths feed the
     * same tenant to the picker and the card.
     */
    private static final String EXTRA_TENANT_ID = "tenantId";
    private static final String EXTRA_MESSAGES = "extra_messages";

    private ArrayList<MessageType> messages;

    public static void startActivity(Activity activity, String tenantId, ArrayList<MessageType> messages) {
        Intent intent = new Intent(activity, MsgResendContactActivity.class);
        intent.putExtra(EXTRA_TENANT_ID, tenantId);
        intent.putParcelableArrayListExtra(EXTRA_MESSAGES, messages);
        activity.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected Object setLayout() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.flt_container);
        return container;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        messages = intent.getParcelableArrayListExtra(EXTRA_MESSAGES);
        // The card is built only when no message list was passed; its tenant is taken from the
        // same tenantId extra.
        if (messages == null && intent.hasExtra("msgUrl")) {
            HRichTextMessage card = new HRichTextMessage(intent.getStringExtra("coverUrl"), intent.getStringExtra("msgUrl"),
                    intent.getStringExtra("title"), intent.getStringExtra("summary"), intent.getStringExtra("forward"));
            card.setTenantId(intent.getStringExtra(EXTRA_TENANT_ID));
            messages = new ArrayList<>();
            messages.add(card);
        }
        if (messages == null || messages.isEmpty()) {
            finish();
            return;
        }
        // The picker is looked up by ARouter path and given the tenant. If no fragment comes back,
        // the container stays empty and no result can arrive.
        BaseFragment fragment = (BaseFragment) ARouter.getInstance()
                .build("/base/contactselect")
                .withString("tenantId", intent.getStringExtra(EXTRA_TENANT_ID))
                .navigation();
        if (fragment != null) {
            loadRootFragment(R.id.flt_container, fragment);
        }
    }

    /**
     * The chosen colleagues with an account become the single chats the messages go to.
     */
    @Override
    public void onUserResult(ArrayList<UnitInfo.Employee> employees) {
        ArrayList<ConversationInfo> targets = new ArrayList<>();
        for (UnitInfo.Employee employee : employees) {
            // Example: with three colleagues picked and one of them having an empty user id, two
            // targets are built.
            if (employee.getUserId() != null && !employee.getUserId().isEmpty()) {
                targets.add(new ConversationInfo(employee.getUserId(), 1, employee.getName(), employee.getAvatar()));
            }
        }
        // Nobody usable was picked, so a toast is shown and no dialog opens.
        if (targets.isEmpty()) {
            Toast(getString(R.string.him_no_active));
            return;
        }
        showSendDialog(messages, targets);
    }
}
