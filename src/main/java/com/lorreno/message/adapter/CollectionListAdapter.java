/*
 * Displays collected messages from channels and from chat sources in one item layout that holds
 * four alternative containers. getItemViewType maps each message's belong and message type strings
 * to one of eight type constants, and onBindViewHolder routes on that value to a binder that makes
 * exactly one container visible and fills it. Container 0 serves files, links and channel
 * rich-text or URL items, container 1 images, container 2 text and container 3 voice, while every
 * binder fills the name line and a relative send time. Clicks and long presses go by position to
 * one OnLongItemClickListener.
 */
package com.lorreno.message.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.message.R;
import com.zennomex.baselibrary.dto.CollectionMessage;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.emoticon.AndroidEmoji;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<CollectionMessage> mMessages;
    private OnLongItemClickListener onLongItemClickListener;
    /**
     * These constants act as view type ids, but onCreateViewHolder ignores the type and inflates
     * the same layout for all of them; only the bind step differs.
     */
    public final static int CHANNEL_TEXT = 0;
    public final static int CHANNEL_RT = 1;
    public final static int CHANNEL_URL = 2;
    public final static int IM_TEXT = 3;
    public final static int IM_VOICE = 4;
    public final static int IM_IMAGE = 5;
    public final static int IM_FILE = 6;
    public final static int IM_URL = 7;

    public CollectionListAdapter(Context context, ArrayList<CollectionMessage> messages) {
        this.mContext = context;
        this.mMessages = messages;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        CollectionMessage collectionMessage = mMessages.get(position);
        // CHANNEL messages use TEXT, RT and URL, while RC, NE and HIM messages share one set of
        // chat type names.
        if (collectionMessage.getBelong().equals("CHANNEL")) {
            if (collectionMessage.getMessageType().equals("TEXT")) {
                return CHANNEL_TEXT;
            } else if (collectionMessage.getMessageType().equals("RT")) {
                return CHANNEL_RT;
            } else if (collectionMessage.getMessageType().equals("URL")) {
                return CHANNEL_URL;
            }
        } else if (collectionMessage.getBelong().equals("RC") || collectionMessage.getBelong().equals("NE") || collectionMessage.getBelong().equals("HIM")) {
            // A null message type from a chat source is treated as a file.
            if (collectionMessage.getMessageType() == null) {
                return IM_FILE;
            } else if (collectionMessage.getMessageType().equals("TxtMsg")) {
                return IM_TEXT;
            } else if (collectionMessage.getMessageType().equals("VcMsg")) {
                return IM_VOICE;
            } else if (collectionMessage.getMessageType().equals("ImgMsg")) {
                return IM_IMAGE;
            } else if (collectionMessage.getMessageType().equals("FileMsg")) {
                return IM_FILE;
            } else if (collectionMessage.getMessageType().equals("ImgTextMsg")) {
                return IM_URL;
            }
        }
        // Anything unmatched falls through to the base adapter's default of 0, which equals
        // CHANNEL_TEXT, so such items bind as channel text and show their title.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type shares one layout and holder, so a recycled holder can come from any
        // type; this is why each binder sets all four container visibilities.
        return new CollectionViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.msg_item_collection_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is recomputed for each comparison; the chain covers all eight constants.
        if (getItemViewType(position) == CHANNEL_TEXT || getItemViewType(position) == IM_TEXT) {
            onBindTextViewHolder((CollectionViewHolder) holder, position);
        } else if (getItemViewType(position) == CHANNEL_RT || getItemViewType(position) == CHANNEL_URL) {
            onBindRTViewHolder((CollectionViewHolder) holder, position);
        } else if (getItemViewType(position) == IM_FILE) {
            onBindFileViewHolder((CollectionViewHolder) holder, position);
        } else if (getItemViewType(position) == IM_VOICE) {
            onBindVoiceViewHolder((CollectionViewHolder) holder, position);
        } else if (getItemViewType(position) == IM_IMAGE) {
            onBindImageViewHolder((CollectionViewHolder) holder, position);
        } else if (getItemViewType(position) == IM_URL) {
            onBindUrlViewHolder((CollectionViewHolder) holder, position);
        }

        // The position passed on is the one captured during this bind.
        holder.itemView.setOnClickListener(view -> {
            if (onLongItemClickListener != null)
                onLongItemClickListener.onItemClick(position);
        });

        holder.itemView.setOnLongClickListener(view -> {
            if (onLongItemClickListener != null) {
                onLongItemClickListener.onItemLongClick(position);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    /**
     * The icon is picked from the file name and the size is formatted by Utils.convertFileSize;
     * name and time are set even when there is no file content.
     */
    private void onBindFileViewHolder(CollectionViewHolder holder, int position) {
        CollectionMessage message = mMessages.get(position);
        holder.rltContainer2.setVisibility(View.GONE);
        holder.rltContainer1.setVisibility(View.GONE);
        holder.rltContainer0.setVisibility(View.VISIBLE);
        holder.rltContainer3.setVisibility(View.GONE);

        CollectionMessage.FileContent fileContent = message.getFileContent();
        if (fileContent != null) {
            int imgId = Utils.getFileIconByFileName(fileContent.getName());
            holder.ivIcon0.setImageResource(imgId);
            holder.tvTitle0.setText(fileContent.getName());
            holder.tvSubTitle0.setText(Utils.convertFileSize(fileContent.getSize()));
        }
        holder.tvName.setText(message.getUserName());
        holder.tvTime.setText(Utils.getTimeRecentDescribe(message.getSendTimeStamp()));
    }

    /**
     * Link items reuse container 0, filling its icon, title and subtitle from the nested URL
     * content: cover, title and summary.
     */
    private void onBindUrlViewHolder(CollectionViewHolder holder, int position) {
        CollectionMessage message = mMessages.get(position);
        holder.rltContainer2.setVisibility(View.GONE);
        holder.rltContainer1.setVisibility(View.GONE);
        holder.rltContainer0.setVisibility(View.VISIBLE);
        holder.rltContainer3.setVisibility(View.GONE);

        CollectionMessage.UrlContent urlContent = message.getUrlContent();
        if (urlContent != null) {
            ImageLoadUtils.loadImage(holder.ivIcon0, urlContent.getCoverUrl(), "hipsmsg", R.drawable.base_default_icon);
            holder.tvTitle0.setText(urlContent.getTitle());
            holder.tvSubTitle0.setText(urlContent.getSummary());
        }
        holder.tvName.setText(message.getUserName());
        holder.tvTime.setText(Utils.getTimeRecentDescribe(message.getSendTimeStamp()));
    }

    private void onBindVoiceViewHolder(CollectionViewHolder holder, int position) {
        CollectionMessage message = mMessages.get(position);
        holder.rltContainer2.setVisibility(View.GONE);
        holder.rltContainer1.setVisibility(View.GONE);
        holder.rltContainer0.setVisibility(View.GONE);
        holder.rltContainer3.setVisibility(View.VISIBLE);

        CollectionMessage.VoiceContent collectionContent = message.getVoiceContent();
        if (collectionContent != null) {
            // The duration is split into minutes and seconds, each padded to two digits below 10;
            // e.g. 125 gives "02:05" and 754 gives "12:34", while minutes above 99 print in full.
            int minute = collectionContent.getDuration() / 60;
            int second = collectionContent.getDuration() % 60;
            String time = "";

            if (minute < 10) {
                time = "0" + minute + ":";
            } else {
                time = minute + ":";
            }

            if (second < 10) {
                time += "0" + second;
            } else {
                time += second;
            }
            holder.tvVoiceTime.setText(time);
        }
        holder.tvName.setText(message.getUserName());
        holder.tvTime.setText(Utils.getTimeRecentDescribe(message.getSendTimeStamp()));
    }

    /**
     * Images use container 1 alone; only the image view inside it is loaded from the nested image
     * content.
     */
    private void onBindImageViewHolder(CollectionViewHolder holder, int position) {
        CollectionMessage message = mMessages.get(position);
        holder.rltContainer2.setVisibility(View.GONE);
        holder.rltContainer1.setVisibility(View.VISIBLE);
        holder.rltContainer0.setVisibility(View.GONE);
        holder.rltContainer3.setVisibility(View.GONE);

        CollectionMessage.ImageContent collectionContent = message.getImageContent();
        if (collectionContent != null) {
            ImageLoadUtils.loadImage(holder.ivImage1, collectionContent.getUrl(), 0);
        }
        holder.tvName.setText(message.getUserName());
        holder.tvTime.setText(Utils.getTimeRecentDescribe(message.getSendTimeStamp()));
    }


    /**
     * Channel text shows the stored title; chat text shows the message body after emoji handling.
     */
    private void onBindTextViewHolder(CollectionViewHolder holder, int position) {
        holder.rltContainer2.setVisibility(View.VISIBLE);
        holder.rltContainer1.setVisibility(View.GONE);
        holder.rltContainer0.setVisibility(View.GONE);
        holder.rltContainer3.setVisibility(View.GONE);

        CollectionMessage message = mMessages.get(position);
        if (getItemViewType(position) == CHANNEL_TEXT) {
            holder.tvText2.setText(message.getTitle());
        } else if (getItemViewType(position) == IM_TEXT) {
            String content = "";

            // HIM bodies are JSON with the text under textContent; optString gives "" when the key
            // is missing, and a parse failure leaves content as "" after printing the stack trace.
            if ("HIM".equals(message.getBelong())) {
                try {
                    JSONObject obj = new JSONObject(message.getImMessageContent());
                    content = obj.optString("textContent", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Other chat sources keep plain text in the same field, so it is used as is.
                content = message.getImMessageContent();
            }

            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            // AndroidEmoji.ensure works on the builder before it is set on the view.
            AndroidEmoji.ensure(builder);
            holder.tvText2.setText(builder);
        }

        // Channel items show the channel's group name and chat items the sender's user name.
        if ("CHANNEL".equals(message.getBelong())) {
            holder.tvName.setText(message.getGroupName());
        } else {
            holder.tvName.setText(message.getUserName());
        }
        holder.tvTime.setText(Utils.getTimeRecentDescribe(message.getSendTimeStamp()));
    }

    /**
     * Used for both CHANNEL_RT and CHANNEL_URL; cover, title, link and group name come straight
     * from the message, not from a nested content object.
     */
    private void onBindRTViewHolder(CollectionViewHolder holder, int position) {
        holder.rltContainer2.setVisibility(View.GONE);
        holder.rltContainer1.setVisibility(View.GONE);
        holder.rltContainer0.setVisibility(View.VISIBLE);
        holder.rltContainer3.setVisibility(View.GONE);

        CollectionMessage message = mMessages.get(position);
        // The message link goes into the subtitle slot of container 0.
        ImageLoadUtils.loadImage(holder.ivIcon0, message.getCoverUrl(), "hipsmsg", R.drawable.base_default_icon);
        holder.tvTitle0.setText(message.getTitle());
        holder.tvSubTitle0.setText(message.getMsgUrl());
        holder.tvName.setText(message.getGroupName());
        holder.tvTime.setText(Utils.getTimeRecentDescribe(message.getSendTimeStamp()));
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    /**
     * One holder covers all four containers; tvName and tvTime are filled by every binder
     * whichever container is visible.
     */
    private final class CollectionViewHolder
            extends RecyclerView.ViewHolder {
        private RelativeLayout rltContainer0;
        private RelativeLayout rltContainer1;
        private RelativeLayout rltContainer2;
        private RelativeLayout rltContainer3;

        private TextView tvName;
        private TextView tvTime;

        private ImageView ivIcon0;
        private TextView tvTitle0;
        private TextView tvSubTitle0;
        private ImageView ivImage1;
        private TextView tvText2;
        private TextView tvVoiceTime;


        public CollectionViewHolder(View itemView) {
            super(itemView);

            rltContainer0 = (RelativeLayout) itemView.findViewById(R.id.catl_rlt_container_0);
            rltContainer1 = (RelativeLayout) itemView.findViewById(R.id.catl_rlt_container_1);
            rltContainer2 = (RelativeLayout) itemView.findViewById(R.id.catl_rlt_container_2);
            rltContainer3 = (RelativeLayout) itemView.findViewById(R.id.catl_rlt_container_3);

            tvName = (TextView) itemView.findViewById(R.id.catl_tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.catl_tv_time);

            ivIcon0 = (ImageView) itemView.findViewById(R.id.catl_iv_icon);
            tvTitle0 = (TextView) itemView.findViewById(R.id.catl_tv_title);
            tvSubTitle0 = (TextView) itemView.findViewById(R.id.catl_tv_sub_title);
            ivImage1 = (ImageView) itemView.findViewById(R.id.catl_iv_image);
            tvText2 = (TextView) itemView.findViewById(R.id.catl_tv_text);
            tvVoiceTime = (TextView) itemView.findViewById(R.id.catl_tv_voice_time);
        }
    }
}
