/*
 * Shows a flat list of channels grouped under letter headers, where an entry with a null group id
 * is a header and any other entry is a channel row. getItemViewType classifies each position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder sends the holder to the
 * letter or channel binder. Channel rows set their borders by looking at the neighbouring entries,
 * so the order of mData decides where separators appear. Taps and long presses on channel rows go
 * by position to one OnLongItemClickListener, and getLetterPosition finds the row index of a
 * header.
 */
package com.lorreno.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.message.R;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;

import java.util.ArrayList;

public class ChannelListAdapter extends RecyclerView.Adapter {
    private final int TYPE_LETTER = 0;
    private final int TYPE_CHANNEL = 1;
    private Context mContext;
    private ArrayList<MsgGroupInfo> mData;
    /**
     * Compared with 1 while binding; only in that mode can the subscribe flag appear on a channel
     * row.
     */
    private int mAction;
    private OnLongItemClickListener onItemLongClickListener;

    /**
     * @param mData 渠道列表数据
     */
    public ChannelListAdapter(Context mContext, ArrayList<MsgGroupInfo> mData, int action) {
        this.mContext = mContext;
        this.mData = mData;
        this.mAction = action;
    }

    @Override
    public int getItemViewType(int position) {
        // A null group id is the only thing that marks a header; getLetterPosition and the border
        // logic use the same test.
        if(mData.get(position).getGroupId() == null)
            return TYPE_LETTER;
        else
            return TYPE_CHANNEL;
    }

    public void setOnItemLongClickListener(OnLongItemClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * 获取字母对应的位置
     */
    public int getLetterPosition(String letter) {
        // Linear scan that returns the first header whose letter matches; letter must not be null
        // because equals is called on it, and -1 means no header carries that letter.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getGroupId() == null && letter.equals(mData.get(i).getLetter())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type chosen by getItemViewType picks the layout, so header and channel rows
        // never share a holder class.
        if (viewType == TYPE_LETTER) {
            return new LetterViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.msg_item_letter, parent, false));
        } else {
            return new ChannelViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.msg_item_channel, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_LETTER) {
            onBindLetterViewHolder(holder, position);
        } else if (getItemViewType(position) == TYPE_CHANNEL) {
            onBindChannelViewHolder(holder, position);
        }
    }

    private void onBindLetterViewHolder(RecyclerView.ViewHolder holder, int position) {
        LetterViewHolder letterViewHolder = (LetterViewHolder) holder;
        MsgGroupInfo info = mData.get(position);
        // Header rows only show the letter; they get no click handling.
        letterViewHolder.tvLetter.setText(info.getLetter());
    }

    private void onBindChannelViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MsgGroupInfo info = mData.get(position);
        ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
        channelHolder.tvName.setText(info.getGroupName());
        ImageLoadUtils.loadImageWithOrgId(channelHolder.ivIcon, info.getGroupIconUrl(), "hipsmsg", info.getTenantId(), R.drawable.base_default_icon);

        // The top border is hidden when the row comes right after a letter header, so the header
        // itself separates it from the group before.
        channelHolder.viewTop.setVisibility(getItemViewType(position - 1) == TYPE_LETTER ? View.GONE : View.VISIBLE);

        // The last row has no next entry to inspect, so its bottom border is always hidden.
        // Otherwise it shows only when the next entry is a header, e.g. the final channel under A
        // just before the B header.
        if (position < mData.size() - 1) {
            channelHolder.viewBottom.setVisibility(getItemViewType(position + 1) == TYPE_LETTER ? View.VISIBLE : View.GONE);
        } else {
            channelHolder.viewBottom.setVisibility(View.GONE);
        }
        // The listener gets the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemLongClickListener != null)
                    onItemLongClickListener.onItemClick(position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        // The Boolean wrappers are null-checked, so a missing value counts as false; the flag
        // needs action 1 plus either a forced or a user subscription.
        boolean symbol = (mAction == 1)
                && ((info.getCompelSubscribe() != null && info.getCompelSubscribe()) || (info.getSubscribed() != null && info.getSubscribed()));
        channelHolder.ivSubscribeFlag.setVisibility(symbol ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public final class LetterViewHolder
            extends RecyclerView.ViewHolder {
        TextView tvLetter;

        public LetterViewHolder(View itemView) {
            super(itemView);
            tvLetter = (TextView) itemView.findViewById(R.id.catl_tv_letter);
        }
    }

    public final class ChannelViewHolder
            extends RecyclerView.ViewHolder {
        TextView ivSubscribeFlag;
        ImageView ivIcon;
        TextView tvName;
        View viewTop;
        View viewBottom;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            ivSubscribeFlag = (TextView) itemView.findViewById(R.id.catl_tv_subscribe_flag);
            ivIcon = (ImageView) itemView.findViewById(R.id.catl_iv_logo);
            tvName = (TextView) itemView.findViewById(R.id.catl_tv_name);
            viewTop = itemView.findViewById(R.id.catl_border_top);
            viewBottom = itemView.findViewById(R.id.catl_border_bottom);
        }
    }
}
