/*
 * Shows conversations, each with a name, an avatar and a separator line that is hidden on the
 * first row. When selectable mode is on, each row also shows a checkbox. There are two selections:
 * selectedList is toggled by the checkboxes and each change is reported to IMsgResendAct.onCheck,
 * while singleSelectedList is replaced on every row tap. getSelectedList returns the checkbox
 * selection when it is non-empty and the last tapped conversation otherwise. Membership in either
 * list is by object reference, so the same ConversationInfo instances must be kept in the data
 * list.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.im.R;
import com.zennomex.im.activity.IMsgResendAct;
import com.zennomex.im.model.ConversationInfo;

import java.util.ArrayList;

public class ConListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<ConversationInfo> mData;
    private OnItemClickListener onItemClickListener;

    /**
     * Holds the checked conversations in the order they were checked; turning selectable mode off
     * does not clear it.
     */
    private ArrayList<ConversationInfo> selectedList = new ArrayList<>();
    //单点选中的聊天列表
    private ArrayList<ConversationInfo> singleSelectedList = new ArrayList<>();


    private boolean selectAble;

    /**
     * Rebinds every visible row so that each checkbox appears or disappears at once.
     */
    public void setSelectAble(boolean selectAble) {
        this.selectAble = selectAble;
        notifyDataSetChanged();
    }

    public boolean isSelectAble() {
        return selectAble;
    }

    /**
     * Receives every check and uncheck, so the activity can track the selection along with the
     * adapter.
     */
    private IMsgResendAct iMsgResendAct;

    public ConListAdapter(Context context, ArrayList<ConversationInfo> data, IMsgResendAct iMsgResendAct) {
        this.mContext = context;
        this.mData = data;
        this.iMsgResendAct = iMsgResendAct;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.base_item_conversation, parent, false);

        return new ConversationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ConversationInfo info = mData.get(position);
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;

        String title = info.getName();
        // For example, the name "Team" with a group count of 5 shows "Team(5)"; a count of zero
        // leaves just the name.
        if (info.getGroupCount() > 0) {
            title += "(" + info.getGroupCount() + ")";
        }
        viewHolder.tvName.setText(title);
        // Conversation type 2 loads its icon with the "hipsmsg" argument, and every other type
        // uses "public".
        if (info.getConversationType() == 2) {
            ImageLoadUtils.loadImage(viewHolder.ivIcon, info.getIconUrl(), "hipsmsg", R.drawable.base_default_icon);
        } else {
            //用户头像
            ImageLoadUtils.loadImage(viewHolder.ivIcon, info.getIconUrl(), "public", R.drawable.base_default_icon);
        }

        //隐藏第一条的border
        viewHolder.borderView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        viewHolder.ckbBox.setVisibility(selectAble ? View.VISIBLE : View.GONE);

        // The checked state is reset from selectedList on every bind, because a recycled holder
        // would otherwise keep the previous row's check mark.
        viewHolder.ckbBox.setChecked(isSelected(info));

        // A click listener is used instead of a change listener, so the setChecked call above does
        // not fire it. Membership is tested again at click time, and selectedList and the activity
        // are updated together.
        viewHolder.ckbBox.setOnClickListener(v -> {
            if (isSelected(info)) {
                selectedList.remove(info);
                iMsgResendAct.onCheck(info, false);
            } else {
                selectedList.add(info);
                iMsgResendAct.onCheck(info, true);
            }
        });

        viewHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Holds at most one conversation and is filled only when a listener is set; each
                // tap replaces the previous entry.
                singleSelectedList.clear();
                singleSelectedList.add(mData.get(position));
                onItemClickListener.onItemClick(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Uses == rather than equals, so a separate ConversationInfo with identical content counts as
     * unselected.
     */
    private boolean isSelected(ConversationInfo conversationInfo) {
        for (ConversationInfo info : selectedList) {
            if (info != null && info == conversationInfo) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live internal list, not a copy. With two boxes checked it returns those two.
     * With none checked, after a tap on row 3 it returns a list holding row 3's item. If neither
     * has happened, it returns an empty list.
     */
    public ArrayList<ConversationInfo> getSelectedList() {
        if (selectedList.size() > 0) {
            return selectedList;
        }

        return singleSelectedList;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    //自定义ViewHolder
    private final class ConversationViewHolder extends RecyclerView.ViewHolder {
        CheckBox ckbBox;
        ImageView ivIcon;
        TextView tvName;
        View borderView;

        public ConversationViewHolder(View view) {
            super(view);

            ckbBox = view.findViewById(R.id.ckb);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
            borderView = view.findViewById(R.id.v_top);
        }
    }
}
