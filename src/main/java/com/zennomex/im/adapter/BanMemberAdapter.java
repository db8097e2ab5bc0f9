/*
 * Shows a list of banned-group users, each row with an avatar, the user's real name and an unban
 * control. Tapping the unban control passes the row's position to the listener set through
 * setOnItemClickListener. The adapter reads the caller's list directly on every bind and count, so
 * changes to that list appear only after the caller notifies the adapter.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.im.R;
import com.zennomex.im.model.GroupBanInfo;

import java.util.ArrayList;

public class BanMemberAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Stored by reference, not copied, so the caller and the adapter share one list.
     */
    private ArrayList<GroupBanInfo.User> mUsers;

    /**
     * Optional; while it is null, taps on the unban control do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public BanMemberAdapter(Context mContext, ArrayList<GroupBanInfo.User> users) {
        this.mContext = mContext;
        this.mUsers = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.him_item_ban_member, parent, false);

        return new BanViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder ignores viewType and always returns a
        // BanViewHolder.
        BanViewHolder myViewHolder = (BanViewHolder) holder;
        GroupBanInfo.User user = mUsers.get(position);

        ImageLoadUtils.loadImage(myViewHolder.ivIcon, user.getImageUrl(),
                "public", R.drawable.base_default_icon);

        myViewHolder.tvName.setText(user.getRealName());

        // The listener receives the position captured at bind time, which the caller maps back to
        // an entry in its own list.
        myViewHolder.tvUnBan.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }


    //自定义ViewHolder
    public final class BanViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvUnBan;

        public BanViewHolder(View view) {
            super(view);

            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
            tvUnBan = view.findViewById(R.id.tv_un_ban);
        }
    }
}
