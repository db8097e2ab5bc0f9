/*
 * Lists Bullet items, each showing the author's avatar, name, content and creation date. Only when
 * the adapter is built with isCreator true does each row also show how many users have read it.
 * Row taps go to onContentClick and read-count taps go to onReadListClick on an optional
 * OnItemClick listener. getPositionById maps a bullet id back to its row index in the same list
 * the adapter binds from.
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
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.model.Bullet;

import java.util.ArrayList;

public class BulletListAdapter extends RecyclerView.Adapter {

    private static final String TAG = "BulletListAdapter";
    private Context mContext;
    private ArrayList<Bullet> mData;
    /**
     * Fixed at construction; it decides for every row whether the read counter is shown.
     */
    private boolean isCreator;
    /**
     * May be null, in which case all row and counter taps are ignored.
     */
    private OnItemClick onItemClickListener;

    public void setOnItemClickListener(OnItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BulletListAdapter(Context context, ArrayList<Bullet> data, boolean isCreator) {
        this.mContext = context;
        this.mData = data;
        this.isCreator = isCreator;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.him_item_bullet, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LogUtils.e(TAG, position + "===");
        ViewHolder viewHolder = (ViewHolder) holder;
        final Bullet bullet = mData.get(position);

        ImageLoadUtils.loadImage(viewHolder.ivHead, bullet.getImageUrl(), "public", R.drawable.base_default_icon);

        viewHolder.tvContent.setText(bullet.getContent());
        viewHolder.tvTime.setText(bullet.getCreationDate());
        viewHolder.tvContent.setText(bullet.getContent());
        viewHolder.tvName.setText(bullet.getRealName());

        // A null read-user list counts as zero, so such a bullet shows 0; a list of three users
        // shows 3 in the formatted string.
        int readNum = bullet.getReadUsers() == null ? 0 : bullet.getReadUsers().size();

        // Non-creators get the counter set to GONE, so it takes no space in the row.
        if (isCreator) {
            viewHolder.tvReadNum.setVisibility(View.VISIBLE);
            viewHolder.tvReadNum.setText(String.format(Utils.getString(R.string.him_num_has_read), readNum));
        } else {
            viewHolder.tvReadNum.setVisibility(View.GONE);
        }

        viewHolder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onContentClick(position);
            }
        });

        // The listener is attached even when the counter is GONE, but a gone view receives no
        // taps, so only creators can reach onReadListClick.
        viewHolder.tvReadNum.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onReadListClick(position);
            }
        });
    }

    /**
     * Scans the list in order and returns the index of the first id match. For ids [a, b, c], "b"
     * gives 1 and "z" gives -1.
     */
    public int getPositionById(String bulletId) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getId().equals(bulletId)) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * This adapter invokes onContentClick and onReadListClick; implementers must still supply all
     * three methods.
     */
    public interface OnItemClick {
        void onAvatarClick(int position);

        void onReadListClick(int position);

        void onContentClick(int position);
    }


    //自定义ViewHolder
    private final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        TextView tvReadNum;

        public ViewHolder(View view) {
            super(view);
            ivHead = view.findViewById(R.id.iv_head);
            tvName = view.findViewById(R.id.tv_name);
            tvTime = view.findViewById(R.id.tv_time);
            tvReadNum = view.findViewById(R.id.tv_read_num);
            tvContent = view.findViewById(R.id.tv_content);
        }
    }
}
