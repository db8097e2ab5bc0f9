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
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

/**
 * Message groups: icon, name, the latest message and its time, the unread count; pinned groups
 * on a tinted background. The list is the caller's, changed in place.
 */
public class MsgGroupAdapter extends RecyclerView.Adapter<MsgGroupAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<MsgGroupInfo> mData;
    private OnLongItemClickListener onItemClickListener;

    public MsgGroupAdapter(Context context, ArrayList<MsgGroupInfo> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickListener(OnLongItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_msg_group, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MsgGroupInfo info = mData.get(position);
        holder.tvName.setText(info.getGroupName());
        if (Constants.MSG_OTHER_TENANTS_CODE.equals(info.getGroupCode())) {
            holder.ivIcon.setImageResource(R.drawable.base_icon_other_company);
        } else {
            ImageLoadUtils.loadImageWithOrgId(holder.ivIcon, info.getGroupIconUrl(), "hipsmsg", info.getTenantId(), R.drawable.base_default_icon);
        }
        MsgGroupInfo.LatestMessage latest = info.getLatestMessage();
        String summary = "";
        String time = "";
        if (latest != null) {
            summary = !StringUtils.isEmpty(latest.getTitle()) ? latest.getTitle() : latest.getSummary();
            if (!StringUtils.isEmpty(latest.getCreationDate())) {
                time = Utils.getTimeRecentDescribe(latest.getCreationDate(), "yyyy-MM-dd HH:mm:ss");
            }
        }
        holder.tvSummary.setText(summary);
        holder.tvTime.setText(time);
        int unread = info.getUnreadMessageCount();
        holder.tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.itemView.setSelected(info.getStatus() == 1);

        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(holder.getAdapterPosition());
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvSummary;
        TextView tvTime;
        TextView tvUnread;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.catl_iv_icon);
            tvName = itemView.findViewById(R.id.catl_tv_name);
            tvSummary = itemView.findViewById(R.id.catl_tv_summary);
            tvTime = itemView.findViewById(R.id.catl_tv_time);
            tvUnread = itemView.findViewById(R.id.catl_tv_unread);
        }
    }
}
