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
import com.zennomex.baselibrary.bean.TenantMsgGroup;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One row per other tenant: its name, its newest group message and the unread count of all its
 * groups.
 */
public class OtherTenantAdapter extends RecyclerView.Adapter<OtherTenantAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<TenantMsgGroup> mData;
    private OnItemClickListener onItemClickListener;

    public OtherTenantAdapter(Context context, ArrayList<TenantMsgGroup> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_msg_group, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TenantMsgGroup tenant = mData.get(position);
        holder.ivIcon.setImageResource(R.drawable.base_icon_other_company);
        holder.tvName.setText(tenant.getTenantName());
        ArrayList<MsgGroupInfo> groups = new ArrayList<>(tenant.getGroups());
        Collections.sort(groups, new MsgGroupInfo());
        String summary = "";
        String time = "";
        if (groups.size() > 0 && groups.get(0).getLatestMessage() != null) {
            MsgGroupInfo newest = groups.get(0);
            summary = newest.getGroupName() + ": " + (StringUtils.isEmpty(newest.getLatestMessage().getTitle())
                    ? newest.getLatestMessage().getSummary() : newest.getLatestMessage().getTitle());
            if (!StringUtils.isEmpty(newest.getLatestMessage().getCreationDate())) {
                time = Utils.getTimeRecentDescribe(newest.getLatestMessage().getCreationDate(), "yyyy-MM-dd HH:mm:ss");
            }
        }
        holder.tvSummary.setText(summary);
        holder.tvTime.setText(time);
        int unread = tenant.getUnreadMessageCount();
        holder.tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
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
