/*
 * Shows a list of chat groups in a RecyclerView, one row each with the group's picture, name and
 * member count. The caller's list is kept and read on every bind. A tap goes to the optional
 * OnItemClickListener as the row's current position, and the caller looks the group up in its own
 * list.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.im.R;

import java.util.ArrayList;

/**
 * One row per group: its picture, name and member count.
 */
public class MyGroupListAdapter extends RecyclerView.Adapter<MyGroupListAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so the caller changes it and then notifies the adapter.
     */
    private ArrayList<IMGroupInfo> groups;
    private OnItemClickListener onItemClickListener;

    public MyGroupListAdapter(Context context, ArrayList<IMGroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.him_item_my_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IMGroupInfo group = groups.get(position);
        // Loads the avatar URL into the icon view and passes base_default_icon along with it.
        ImageLoadUtils.loadImage(holder.ivIcon, group.getAvatar(), "hipsmsg", R.drawable.base_default_icon);
        holder.tvName.setText(group.getName());
        // The member count is formatted into him_members_count, so a group of 12 shows that string
        // with 12 in it.
        holder.tvNum.setText(context.getString(R.string.him_members_count, group.getCount()));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read when the tap happens, not when the row was bound, so it
                // stays right after rows move. While the row is being removed it can be
                // RecyclerView.NO_POSITION (-1).
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvNum;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNum = itemView.findViewById(R.id.tv_num);
        }
    }
}
