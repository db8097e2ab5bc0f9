/*
 * Builds a menu of searches for one conversation. setLayout returns a vertical page holding only a
 * header. onBindView finds that page again and appends one tappable row per search, each opening
 * its own screen with the conversation's id and type. The member row appears only for type 2.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;

/**
 * Searching one conversation: its chat history by keyword, in a group the messages of one
 * member, its files and links, and its pictures.
 */
public class MsgSearchActivity extends BaseActivity {

    private static final String EXTRA_TARGET_ID = "extra_target_id";
    private static final String EXTRA_CONVERSATION_TYPE = "extra_conversation_type";

    public static void startActivity(Activity activity, String targetId, int type) {
        Intent intent = new Intent(activity, MsgSearchActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_CONVERSATION_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected Object setLayout() {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        HeaderBar headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.him_search_chat);
        page.addView(headerBar);
        return page;
    }

    /**
     * text is a string resource id; the padding values are in pixels.
     */
    private void addRow(LinearLayout page, int text, View.OnClickListener click) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(16);
        row.setPadding(48, 40, 48, 40);
        row.setOnClickListener(click);
        page.addView(row);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The type defaults to 1 when the extra is missing.
        String targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        int type = getIntent().getIntExtra(EXTRA_CONVERSATION_TYPE, 1);
        // Finds the page built in setLayout as the first child of the content frame, so that page
        // must stay the root view for the rows to land in it.
        LinearLayout page = (LinearLayout) ((android.view.ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // Opens the keyword search with this menu's title and an empty starting key.
        addRow(page, R.string.him_search_chat, v -> ConversationHistoryActivity.startActivity(this,
                Utils.getString(R.string.him_search_chat), targetId, type, ""));
        // Type 2 is the group type, the only one with members to search by.
        if (type == 2) {
            addRow(page, R.string.him_by_member, v -> GroupMemberListActivity.startActivity(this, targetId, true));
        }
        addRow(page, R.string.him_files_links, v -> MsgFileSearchActivity.startActivity(this, targetId, type));
        addRow(page, R.string.him_pictures, v -> ImgVideoActivity.startActivity(this, targetId, type));
    }
}
