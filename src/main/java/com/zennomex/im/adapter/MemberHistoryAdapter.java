/*
 * Lists messages found by a search, each row showing avatar, real name, a relative time and a
 * one-line preview. File, image and voice messages are each recognised under two type names, and
 * both map to a fixed label. Any other message shows its content, highlighted by the keyword
 * passed to notifyDataSetChanged(String). Row taps report the bound position to the
 * OnItemClickListener.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.emoticon.AndroidEmoji;
import com.zennomex.im.model.SearchMessage;

import java.util.ArrayList;

public class MemberHistoryAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<SearchMessage> mData;
    private OnItemClickListener onItemClickListener;
    /**
     * Only null skips highlighting; an empty string still goes through highlightedSpanned.
     */
    private String keyword;

    public MemberHistoryAdapter(Context context, ArrayList<SearchMessage> mData) {
        this.mContext = context;
        this.mData = mData;
    }


    /**
     * Stores the keyword and then rebinds every row, so previews are highlighted again when they
     * are bound.
     */
    public void notifyDataSetChanged(String keyword) {
        this.keyword = keyword;
        super.notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.him_item_member_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        SearchMessage message = mData.get(position);
        ImageLoadUtils.loadImage(holder.ivHead, message.getImageUrl(), "public", R.drawable.base_default_icon);
        holder.tvName.setText(message.getRealName());
        holder.tvTime.setText(Utils.getTimeRecentDescribe(message.getImTimeStamp()));
        // Each media kind has two objectName constants, and either one produces the same label.
        if (SearchMessage.Type.FileMsg.equals(message.getObjectName()) || SearchMessage.Type.FileMsg_HIM.equals(message.getObjectName())) {
            holder.tvMsg.setText("[" + Utils.getString(R.string.base_file) + "]");
        } else if (SearchMessage.Type.ImgMsg.equals(message.getObjectName()) || SearchMessage.Type.ImgMsg_HIM.equals(message.getObjectName())) {
            holder.tvMsg.setText(Utils.getString(R.string.him_pic));
        } else if (SearchMessage.Type.VcMsg.equals(message.getObjectName()) || SearchMessage.Type.VcMsg_HIM.equals(message.getObjectName())) {
            holder.tvMsg.setText(Utils.getString(R.string.him_voice));
        } else {
            String msg = message.getContent();
            // Emoji conversion through AndroidEmoji.ensure runs only on the highlighted spannable.
            // Without a keyword, the raw content is set unchanged.
            if (keyword != null) {
                Spannable spannable = Utils.highlightedSpanned(msg, keyword, Utils.getColor(R.color.red2));
                AndroidEmoji.ensure(spannable);
                holder.tvMsg.setText(spannable);
            } else {
                holder.tvMsg.setText(msg);
            }
        }
        // The first row hides its border, so dividers only appear between rows.
        holder.borderView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The position is captured at bind time and passed unchanged to the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    private final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvMsg;
        View borderView;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvMsg = itemView.findViewById(R.id.tv_msg);
            borderView = itemView.findViewById(R.id.view_border);
        }
    }
}
