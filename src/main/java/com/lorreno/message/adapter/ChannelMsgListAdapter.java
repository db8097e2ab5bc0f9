/*
 * Lists a channel's messages, with any entry whose message id is "bottom" drawn as a no-more
 * footer instead of a message row. For a message row, onBindViewHolder takes the cover image,
 * title text and attachment icon from helpers that each branch on the message's UI type and read
 * the first nested URL or rich-text entry. notifyDataSetChanged(String) stores a search keyword
 * and rebinds every row so matches are highlighted in titles; passing null turns highlighting off.
 * Clicks report the bound position to an OnItemClickListener.
 */
package com.lorreno.message.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.message.R;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

public class ChannelMsgListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<Message> mData;
    private OnItemClickListener onItemClickListener;
    /**
     * Shared by all rows on each bind; null means titles are shown without highlighting.
     */
    private String keyword;

    /**
     * @param mData 消息列表数据
     */
    public ChannelMsgListAdapter(Context mContext, ArrayList<Message> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void notifyDataSetChanged(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Message data = mData.get(position);
        // The footer gets view type 0 and every other entry 1; onCreateViewHolder and
        // onBindViewHolder test the same two numbers.
        if ("bottom".equals(data.getMessageId())) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new BottomViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.msg_item_channel_no_more, parent, false));
        } else {
            return new MsgViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.msg_item_channel_msg, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            // The footer layout has nothing to bind, and no click listener is attached to it.
            return;
        }
        MsgViewHolder msgViewHolder = (MsgViewHolder) holder;
        Message message = mData.get(position);

        ImageLoadUtils.loadImage(msgViewHolder.ivImage, getCoverUrl(message), "hipsmsg", 0);
        msgViewHolder.tvDate.setText(message.getCreationDate());
        // Type 2 puts the raw content field in the title and never highlights it; getContent and
        // getCoverUrl both return null for type 2.
        if (2 == message.getUIType()) {
            msgViewHolder.tvTitle.setText(message.getContent());
        } else if (keyword != null && getContent(message) != null) {
            //标记搜索关键字
            Spannable spannable = Utils.highlightedSpanned(getContent(message), keyword, Utils.getColor(R.color.red2));
            msgViewHolder.tvTitle.setText(spannable);
        } else {
            msgViewHolder.tvTitle.setText(getContent(message));
        }

        // The divider under the row is hidden only on the final entry of the list.
        msgViewHolder.viewBottom.setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });

        // Called on every bind so a recycled row always gets its attachment icon visibility reset.
        drawAnnex(msgViewHolder.ivAnnex, message);
    }

    /**
     * Type 4 takes the first URL entry's cover and type 3 the first rich-text entry's cover; null
     * or empty lists and every other type give null.
     */
    private String getCoverUrl(Message msg) {
        if (msg.getUIType() == 2) {
            return null;
        }
        if (msg.getUIType() == 4) {
            if (msg.getUrlMsgs() != null && msg.getUrlMsgs().size() > 0) {
                return msg.getUrlMsgs().get(0).getCoverUrl();
            }
        } else if (msg.getUIType() == 3) {
            if (msg.getRtMsgs() != null && msg.getRtMsgs().size() > 0) {
                return msg.getRtMsgs().get(0).getCoverUrl();
            }
        }
        return null;
    }

    /**
     * Same branching as getCoverUrl but returns titles, and type 7 uses the message's own title;
     * e.g. a type 3 message with two rich-text entries shows the first entry's title.
     */
    private String getContent(Message msg) {
        if (msg.getUIType() == 2) {
            return null;
        }
        if (msg.getUIType() == 4) {
            if (msg.getUrlMsgs() != null && msg.getUrlMsgs().size() > 0) {
                return msg.getUrlMsgs().get(0).getTitle();
            }
        } else if (msg.getUIType() == 3) {
            if (msg.getRtMsgs() != null && msg.getRtMsgs().size() > 0) {
                return msg.getRtMsgs().get(0).getTitle();
            }
        } else if (msg.getUIType() == 7) {
            return msg.getTitle();
        }
        return null;
    }

    /**
     * The attachment icon shows only for a type 3 message whose first rich-text entry reports a
     * file; every other case hides it.
     */
    private void drawAnnex(ImageView view, Message msg) {
        if (msg.getUIType() == 3) {
            if (msg.getRtMsgs() != null && msg.getRtMsgs().size() > 0) {
                boolean hasFile = msg.getRtMsgs().get(0).isHasFile();
                view.setVisibility(hasFile ? View.VISIBLE : View.GONE);
            } else
                view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private final class BottomViewHolder
            extends RecyclerView.ViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final class MsgViewHolder
            extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvDate;
        private ImageView ivImage;
        private ImageView ivAnnex;
        private View viewBottom;

        public MsgViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.catl_tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.catl_tv_time);
            ivImage = (ImageView) itemView.findViewById(R.id.catl_iv_image);
            ivAnnex = (ImageView) itemView.findViewById(R.id.catl_iv_annex);
            viewBottom = itemView.findViewById(R.id.catl_view_bottom);
        }
    }
}
