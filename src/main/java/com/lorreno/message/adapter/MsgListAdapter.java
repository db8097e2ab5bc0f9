/*
 * Backs a RecyclerView that shows a conversation's message list, turning each Message into one of
 * several row layouts. getItemViewType refines the message's own UI type: for type 2 it picks a
 * right bubble, a DM card or a left bubble. onCreateViewHolder maps that type to a holder, and
 * onBindViewHolder sends the same type to a per-kind fill method. Rich-text and URL cards show
 * their first entry in the card header and add each later entry as a child row. Taps and long
 * presses on rows and child rows all go to the one listener set through
 * setOnLongItemClickListener.
 */
package com.lorreno.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.message.R;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

public class MsgListAdapter extends RecyclerView.Adapter {

    private static final String TAG = "MsgListAdapter";
    private Context mContext;
    /**
     * Held by reference rather than copied, so getItemCount and every bind method read the
     * caller's current list contents.
     */
    private ArrayList<Message> mMessages;
    /**
     * One listener receives row taps, row long presses and both kinds of child-row events; when
     * null, the views still consume the events but nothing is reported.
     */
    private OnSubItemLongClickListener onLongItemClickListener;
    /**
     * Avatar URL for the current user's own bubbles, read once at construction; later changes to
     * the stored value are not picked up by this adapter.
     */
    private String mImgHead;
    private String mUserId;
    private String tenantId;
    private MsgGroupInfo msgGroupInfo;

    /**
     * The user id must be read before mImgHead, because the avatar key is built by appending that
     * id to its prefix.
     */
    public MsgListAdapter(Context context, ArrayList<Message> messages, MsgGroupInfo msgGroupInfo, String tenantId) {
        this.msgGroupInfo=msgGroupInfo;
        this.mUserId = SPConfig.getString("sp_userid", "");
        mContext = context;
        mMessages = messages;
        mImgHead = SPConfig.getString("sp_contact_user_head"+mUserId, "");
        this.tenantId = tenantId;
    }

    public void setOnLongItemClickListener(OnSubItemLongClickListener onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }


    /**
     * Only UI type 2 is refined; every other UI type is returned unchanged and used directly as
     * the view type.
     */
    public int getItemViewType(int position) {
        int uiType = mMessages.get(position).getUIType();
        Message message = mMessages.get(position);
        if (uiType==2){
            //自己发送的消息
            if (Message.MessageSendType.UM.equals(message.getMessageSendType())
                    &&mUserId.equals(message.getSenderId())){
                // Example: UI type 2, send type UM and sender id equal to the stored user id gives
                // 6, the right bubble. The same UM message from another sender falls through to 2.
                return 6;
            }
            //DM类型消息
            if (Message.MessageSendType.DM.equals(message.getMessageSendType())){
                // A DM message under UI type 2 is shown in the common card layout rather than a
                // bubble, because view type 8 reaches the final branch of onCreateViewHolder.
                return 8;
            }

            // Any other message of UI type 2 is treated as received from someone else.
            return 2;
        }
        return uiType;
    }

    /**
     * Types 3 and 4 share the rich-text layout and differ only in which list fills it. Type 1 is a
     * tip row with no data. Types 7, 8 and any other unmatched value get the common card.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建视图界面
        if (viewType == 1) {
            return new NewMsgBelowHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_new_msg_tip,parent,false));
        }else if (viewType == 3||viewType == 4){
            //富文本消息界面
            return new RichTextMsgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_richtext_msg, parent, false));
        }else if (viewType == 5) {
            //灰色文本消息界面
            return new GrayViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_gray, parent, false));
        }else if (viewType == 6) {
            //自己发送的文本消息界面
            return new SenderTextMsgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_right_bubble, parent, false));
        }else if (viewType == 2) {
            //别人发送的文本消息界面
            return new ReceiverTextMsgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_left_bubble, parent, false));
        }else {
            //其他各类型消息
            return new CommonMsgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_message, parent, false));
        }
    }

    /**
     * Each type must bind to the holder class created for it, because the fill methods cast
     * without checking. Type 1 binds nothing, and types 7 and 8 both fill the common card.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 视图界面更新数据
        if (getItemViewType(position) == 2) {
            onReceiverMsgViewHolder(holder, position);
        } else if (getItemViewType(position) == 3) {
            onRichTextMsgBindViewHolder(holder, position);
        } else if (getItemViewType(position) == 4) {
            onUrlMsgBindViewHolder(holder, position);
        } else if (getItemViewType(position) == 5) {
            onGrayBindViewHolder(holder, position);
        } else if (getItemViewType(position) == 6) {
            onSenderMsgViewHolder(holder, position);
        } else if (getItemViewType(position) == 7) {
            onCommonMsgBindViewHolder(holder, position);
        } else if (getItemViewType(position) == 8) {
            onCommonMsgBindViewHolder(holder, position);
        }
        //添加点击

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener call sits between Callback.onClick_ENTER and onClick_EXIT, and the
                // finally block makes sure EXIT runs even if the listener throws.
                Callback.onClick_ENTER(v);
                try {
                    if (onLongItemClickListener != null) {
                        // Reports the position captured when this row was bound.
                        onLongItemClickListener.onItemClick(position);
                    }
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

        //添加长按事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so it is not also delivered as a tap.
                return true;
            }
        });
    }


    /**
     * 通用类型消息数据填充
     */
    private void onCommonMsgBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Message message = mMessages.get(position);

        CommonMsgViewHolder viewHolder = (CommonMsgViewHolder) holder;
        // The creation date string is parsed with this pattern and then turned into a relative
        // description by Utils.
        String creationData = Utils.getTimeRecentDescribe(message.getCreationDate(),"yyyy-MM-dd HH:mm:ss");
        viewHolder.tvTime.setText(creationData);

        viewHolder.tvContent.setText(message.getSummary());
        viewHolder.tvTitle.setText(message.getTitle());

        // With no action text, the button falls back to the default deal-now string, so a recycled
        // row never keeps the text of an earlier message.
        if (!StringUtils.isEmpty(message.getActionDesc())){
            viewHolder.tvDeal.setText(message.getActionDesc());
        }else {
            viewHolder.tvDeal.setText(Utils.getString(R.string.base_deal_now));
        }

    }


    /**
     * 富文本消息数据填充
     */
    private void onRichTextMsgBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Message message = mMessages.get(position);

        RichTextMsgViewHolder viewHolder = (RichTextMsgViewHolder) holder;
        String creationData = Utils.getTimeRecentDescribe(message.getCreationDate(),"yyyy-MM-dd HH:mm:ss");
        viewHolder.tvTime.setText(creationData);

        viewHolder.tvTitle.setText(message.getTitle());
        // Rows are recycled, so child views left by the previous message must be removed before
        // new ones are appended, or entries from old messages would pile up in the container.
        viewHolder.llContainer.removeAllViews();
        // A null or empty list leaves only the message title and time, and the else branch clears
        // the cover, summary and attachment icon.
        if (message.getRtMsgs()!=null&&message.getRtMsgs().size()>0){
            ArrayList<Message.RichTextMsg> richTextMsgs = message.getRtMsgs();

            // Only entry 0 fills the card header. Entries 1 and later become child rows in
            // onSubRichTextBindViewHolder.
            Message.RichTextMsg richTextMsg = richTextMsgs.get(0);
            ImageLoadUtils.loadImageWithOrgId(viewHolder.ivCover,richTextMsg.getCoverUrl(), "hipsmsg", tenantId,0);
            String title = richTextMsg.getTitle();
            if (!StringUtils.isEmpty(title)){
                // Both prefixes are prepended in turn, so a preview message shared to NONE shows
                // keep-secret text, then preview text, then the title. An empty entry title keeps
                // the message title set above, without prefixes.
                if (message.isPreview()){
                    title = Utils.getString(R.string.base_preview)+title;
                }
                if ("NONE".equals(message.getShareTo())){
                    title = Utils.getString(R.string.base_keep_secret)+title;
                }
                viewHolder.tvTitle.setText(title);
            }
            viewHolder.tvSummary.setText(richTextMsg.getSummary());

            // The attachment icon follows the first entry only. Child rows set their own icon.
            viewHolder.ivAnnex.setVisibility(richTextMsg.isHasFile()?View.VISIBLE:View.GONE);
            onSubRichTextBindViewHolder(viewHolder,position);
        } else {
            // Clears the cover image so a recycled holder does not keep the picture from an
            // earlier message.
            viewHolder.ivCover.setImageDrawable(null);
            viewHolder.tvSummary.setText("");
            viewHolder.ivAnnex.setVisibility(View.GONE);
        }
    }

    /**
     * 带链接预览的消息数据填充
     */
    private void onUrlMsgBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Same flow as the rich-text fill but reads the URL entries, adds no title prefixes, and
        // leaves the attachment icon as the last bind set it.
        Message message = mMessages.get(position);

        RichTextMsgViewHolder viewHolder = (RichTextMsgViewHolder) holder;
        String creationData = Utils.getTimeRecentDescribe(message.getCreationDate(),"yyyy-MM-dd HH:mm:ss");
        viewHolder.tvTime.setText(creationData);

        viewHolder.tvTitle.setText(message.getTitle());
        // Removes child rows from the previous message for the same recycling reason as in the
        // rich-text fill.
        viewHolder.llContainer.removeAllViews();
        if (message.getUrlMsgs()!=null&&message.getUrlMsgs().size()>0){
            ArrayList<Message.UrlMsg> urlMsgs = message.getUrlMsgs();

            // The first URL entry fills the header, and any further entries become child rows.
            Message.UrlMsg richTextMsg = urlMsgs.get(0);
            ImageLoadUtils.loadImageWithOrgId(viewHolder.ivCover,richTextMsg.getCoverUrl(), "hipsmsg", tenantId,0);
            String title = richTextMsg.getTitle();
            if (!StringUtils.isEmpty(title)){
                viewHolder.tvTitle.setText(title);
            }
            viewHolder.tvSummary.setText(richTextMsg.getSummary());

            onSubUrlMsgBindViewHolder(viewHolder,position);
        } else {
            viewHolder.ivCover.setImageDrawable(null);
            viewHolder.tvSummary.setText("");
        }
    }

    /**
     * Adds one child row per rich-text entry from index 1 up, so a list of three entries adds two
     * rows. It relies on the caller having checked that the list is non-null and non-empty.
     */
    private void onSubRichTextBindViewHolder(@NonNull RichTextMsgViewHolder holder, int position){

        ArrayList<Message.RichTextMsg> rtMsgs = mMessages.get(position).getRtMsgs();
        int size = rtMsgs.size();

        for (int i = 1; i < size; i++) {

            Message.RichTextMsg richTextMsg = rtMsgs.get(i);
            // Inflating against itemView without attaching supplies layout parameters, and the
            // view is then added to llContainer explicitly.
            View view = LayoutInflater.from(mContext).inflate(R.layout.msg_item_sub_richtext_msg,(ViewGroup) holder.itemView,false);
            View top = view.findViewById(R.id.catl_view_top);
            TextView title = view.findViewById(R.id.catl_tv_title);
            ImageView icon = view.findViewById(R.id.catl_iv_image);
            ImageView iv_annex = view.findViewById(R.id.catl_msg_list_iv_annex);
            top.setVisibility((i==0 ? View.GONE :View.VISIBLE));
            title.setText(richTextMsg.getTitle());
            ImageLoadUtils.loadImageWithOrgId(icon,richTextMsg.getCoverUrl(), "hipsmsg", tenantId,0);
            iv_annex.setVisibility(richTextMsg.isHasFile()?View.VISIBLE:View.GONE);
            holder.llContainer.addView(view);
            // The lambdas need an effectively final copy of the loop counter. The index reported
            // to the listener is the entry's position in the full list, starting at 1.
            int index = i;
            //添加点击

            view.setOnClickListener(v->{
                Callback.onClick_ENTER(v);
                try {
                    if (onLongItemClickListener != null) {
                        onLongItemClickListener.onChildClickListener(position,index);
                    }
                } finally {
                    Callback.onClick_EXIT();
                }
            });
            //添加长按事件
            view.setOnLongClickListener(v->{
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.onChildLongClickListener(position,index);
                }
                return true;
            });
        }



    }

    /**
     * Builds URL child rows in the same way as the rich-text version, but this layout's attachment
     * icon is left untouched.
     */
    private void onSubUrlMsgBindViewHolder(@NonNull RichTextMsgViewHolder holder, int position){

        ArrayList<Message.UrlMsg> rtMsgs = mMessages.get(position).getUrlMsgs();
        int size = rtMsgs.size();

        for (int i = 1; i < size; i++) {

            Message.UrlMsg richTextMsg = rtMsgs.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.msg_item_sub_richtext_msg,(ViewGroup) holder.itemView,false);
            View top = view.findViewById(R.id.catl_view_top);
            TextView title = view.findViewById(R.id.catl_tv_title);
            ImageView icon = view.findViewById(R.id.catl_iv_image);
            top.setVisibility((i==0 ? View.GONE :View.VISIBLE));
            title.setText(richTextMsg.getTitle());
            ImageLoadUtils.loadImageWithOrgId(icon,richTextMsg.getCoverUrl(), "hipsmsg", tenantId,0);
            holder.llContainer.addView(view);
            int index = i;
            //添加点击
            view.setOnClickListener(v->{
                Callback.onClick_ENTER(v);
                try {
                    if (onLongItemClickListener != null) {
                        onLongItemClickListener.onChildClickListener(position,index);
                    }
                } finally {
                    Callback.onClick_EXIT();
                }
            });
            //添加长按事件
            view.setOnLongClickListener(v->{
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.onChildLongClickListener(position,index);
                }
                return true;
            });
        }

    }

    /**
     * 灰色通知类消息数据填充
     */
    private void onGrayBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the time is filled for gray notice rows.
        GrayViewHolder grayViewHolder = (GrayViewHolder) holder;
        String creationData = Utils.getTimeRecentDescribe(mMessages.get(position).getCreationDate(),"yyyy-MM-dd HH:mm:ss");
        grayViewHolder.tvTime.setText(creationData);

    }

    /**
     * 自己发送的消息数据填充
     */
    private void onSenderMsgViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Sent bubbles show the message summary and the avatar read at construction, with the
        // default icon as placeholder.
        SenderTextMsgViewHolder senderHolder = (SenderTextMsgViewHolder) holder;
        Message message = mMessages.get(position);
        senderHolder.tvContent.setText(message.getSummary());
        String creationData = Utils.getTimeRecentDescribe(message.getCreationDate(),"yyyy-MM-dd HH:mm:ss");
        senderHolder.tvTime.setText(creationData);

        ImageLoadUtils.loadImage(senderHolder.ivImg, mImgHead,"public",R.drawable.base_default_icon);
    }

    /**
     * 接收到别人发送的消息数据填充
     */
    private void onReceiverMsgViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Received bubbles show the full content rather than the summary. The avatar is the group
        // icon, so msgGroupInfo must be non-null whenever a type 2 row is bound.
        ReceiverTextMsgViewHolder receiverHolder = (ReceiverTextMsgViewHolder) holder;
        Message message = mMessages.get(position);
        receiverHolder.tvContent.setText(message.getContent());
        String creationData = Utils.getTimeRecentDescribe(message.getCreationDate(),"yyyy-MM-dd HH:mm:ss");
        receiverHolder.tvTime.setText(creationData);
        ImageLoadUtils.loadImageWithOrgId(receiverHolder.ivImg, msgGroupInfo.getGroupIconUrl(),"hipsmsg",tenantId, R.drawable.base_default_icon);
    }


    @Override
    public int getItemCount() {
        // Counts every message, including tip and notice rows, since each list entry is one row.
        return mMessages.size();
    }

    /**
     * Left-bubble holder, looked up once per inflated view so binding does not repeat
     * findViewById.
     */
    private class ReceiverTextMsgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        ImageView ivImg;
        TextView tvContent;

        public ReceiverTextMsgViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.catl_tv_time);
            ivImg = (ImageView) itemView.findViewById(R.id.catl_iv_img);
            tvContent = (TextView) itemView.findViewById(R.id.catl_tv_content);
        }
    }

    private class SenderTextMsgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        ImageView ivImg;
        TextView tvContent;

        public SenderTextMsgViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.catl_tv_time);
            ivImg = (ImageView) itemView.findViewById(R.id.catl_iv_img);
            tvContent = (TextView) itemView.findViewById(R.id.catl_tv_content);
        }
    }

    private class GrayViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvGray;

        public GrayViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.catl_tv_time);
            tvGray = (TextView) itemView.findViewById(R.id.catl_tv_gray);
        }
    }

    /**
     * Card holder used for types 7, 8 and any unmatched type. The deal container is looked up but
     * never changed by this adapter.
     */
    private class CommonMsgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvTitle;
        TextView tvContent;
        RelativeLayout rltDeal;
        TextView tvDeal;
        public CommonMsgViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.catl_tv_time);
            tvTitle = itemView.findViewById(R.id.catl_tv_title);
            tvContent = itemView.findViewById(R.id.catl_tv_content);
            rltDeal = itemView.findViewById(R.id.catl_rlt_deal);
            tvDeal = itemView.findViewById(R.id.catl_tv_deal);
        }
    }

    /**
     * Shared by the rich-text and URL cards. llContainer holds the child rows added during
     * binding.
     */
    private class RichTextMsgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvTitle;
        TextView tvSummary;
        ImageView ivCover;
        LinearLayout llContainer;
        ImageView ivAnnex;

        public RichTextMsgViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.catl_tv_time);
            tvTitle = itemView.findViewById(R.id.catl_tv_title);
            tvSummary = itemView.findViewById(R.id.catl_tv_summary);
            ivCover = itemView.findViewById(R.id.catl_iv_cover);
            llContainer = itemView.findViewById(R.id.catl_ll_container);
            ivAnnex = itemView.findViewById(R.id.catl_msg_rich_iv_annex);
        }
    }


    /**
     * Holds the new-message tip layout, which has no fields to fill.
     */
    private class NewMsgBelowHolder extends RecyclerView.ViewHolder {

        public NewMsgBelowHolder(View itemView) {
            super(itemView);

        }

    }
}
