/*
 * Renders message search results as rows of three kinds: file messages, link messages and "YEAR"
 * header rows. Each bind first resets the row to message layout, then dispatches on the object
 * name. File and link content is parsed from JSON whose field names depend on the message's
 * platform. A keyword set through notifyDataSetChanged(String) highlights matching text in file
 * names. After the type-specific step, every row gets the sender avatar, the sender name, the
 * relative time and click forwarding by position.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.model.SearchMessage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索-链接/文件
 */
public class FileLinkAdapter extends RecyclerView.Adapter {
    private static final String TAG = "FileLinkAdapter";
    public Context mContext;
    private ArrayList<SearchMessage> mData;
    private OnItemClickListener onItemClickListener;
    /**
     * Null until notifyDataSetChanged(String) is called, and while null, file names are shown
     * plain. Link titles are never highlighted.
     */
    private String keyword;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FileLinkAdapter(Context context, ArrayList<SearchMessage> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Stores the search term and then rebinds all rows so the highlighting follows it; passing
     * null removes it.
     */
    public void notifyDataSetChanged(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.him_item_link_file, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SearchMessage searchMessage = mData.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Resets the row first because holders are recycled; a holder last used for a YEAR row
        // would otherwise keep its container hidden.
        viewHolder.tvYear.setVisibility(View.GONE);
        viewHolder.rltContainer.setVisibility(View.VISIBLE);

        // Both file-message type constants share one binder, and both link-message type constants
        // share another.
        if (SearchMessage.Type.FileMsg.equals(searchMessage.getObjectName())
                || SearchMessage.Type.FileMsg_HIM.equals(searchMessage.getObjectName())) {
            onBindFileViewHolder(viewHolder, searchMessage);
        } else if (SearchMessage.Type.UrlMsg.equals(searchMessage.getObjectName())
                || SearchMessage.Type.UrlMsg_HIM.equals(searchMessage.getObjectName())) {
            onBindUrlViewHolder(viewHolder, searchMessage);
        } else if ("YEAR".equals(searchMessage.getObjectName())) {
            viewHolder.tvYear.setVisibility(View.VISIBLE);
            // The item's id is formatted into the him_no_year string, and the message container is
            // hidden for header rows.
            viewHolder.tvYear.setText(String.format(Utils.getString(R.string.him_no_year), searchMessage.getId()));
            viewHolder.rltContainer.setVisibility(View.GONE);
        }

        // Runs for every row, header rows included, and passes 0 where other calls pass a drawable
        // resource.
        ImageLoadUtils.loadImage(viewHolder.ivImage, searchMessage.getImageUrl(), "public", 0);

        viewHolder.tvName.setText(searchMessage.getRealName());

        // The raw IM timestamp is turned into display text by Utils.getTimeRecentDescribe.
        viewHolder.tvTime.setText(Utils.getTimeRecentDescribe(searchMessage.getImTimeStamp()));

        viewHolder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Parses the content JSON. HIM messages read fileName and fileSize with defaults, so missing
     * keys give "" and 0. Other platforms require name and size, and getString or getLong throw
     * JSONException when either is missing, which sends control to the catch. A content string
     * that is not valid JSON also lands there.
     */
    private void onBindFileViewHolder(ViewHolder viewHolder, SearchMessage searchMessage) {
        try {
            JSONObject contentObj = new JSONObject(searchMessage.getContent());
            String fileName = "";
            long fileSize = 0;

            if ("HIM".equals(searchMessage.getPlatform())) {
                fileName = contentObj.optString("fileName", "");
                fileSize = contentObj.optLong("fileSize", 0);
            } else {
                fileName = contentObj.getString("name");
                fileSize = contentObj.getLong("size");
            }

            LogUtils.e(TAG, fileName + "====" + fileSize);

            // Matches of the keyword in the file name are coloured red2 by
            // Utils.highlightedSpanned.
            if (keyword != null) {
                Spannable spannable = Utils.highlightedSpanned(fileName, keyword, Utils.getColor(R.color.red2));

                viewHolder.tvTitle.setText(spannable);
            } else {
                viewHolder.tvTitle.setText(fileName);
            }

            // The icon is chosen from the file name, and the byte count is turned into readable
            // text by Utils.convertFileSize.
            viewHolder.ivIcon.setImageResource(Utils.getFileIconByFileName(fileName));
            viewHolder.tvSubTitle.setText(Utils.convertFileSize(fileSize));
        } catch (JSONException e) {
            e.printStackTrace();
            viewHolder.ivIcon.setImageResource(Utils.getFileIconByFileName(""));
            viewHolder.tvTitle.setText("");
            viewHolder.tvSubTitle.setText("");
        }
    }

    /**
     * Three field mappings: HIM reads title, content and imgUrl with "" defaults; RC requires
     * imageUri, title and content; any other platform, including null, requires coverUrl, title
     * and summary. A null platform fails both equals tests and takes the last branch.
     */
    private void onBindUrlViewHolder(ViewHolder viewHolder, SearchMessage searchMessage) {
        try {
            JSONObject contentObj = new JSONObject(searchMessage.getContent());
            String icon = "";
            String title = "";
            String summary = "";

            if ("HIM".equals(searchMessage.getPlatform())) {
                title = contentObj.optString("title", "");
                summary = contentObj.optString("content", "");
                icon = contentObj.optString("imgUrl", "");
            } else if ("RC".equals(searchMessage.getPlatform())) {
                icon = contentObj.getString("imageUri");
                title = contentObj.getString("title");
                summary = contentObj.getString("content");
            } else {
                icon = contentObj.getString("coverUrl");
                title = contentObj.getString("title");
                summary = contentObj.getString("summary");
            }

            // The link icon is loaded with "hipsmsg", unlike the sender avatar above, which uses
            // "public".
            ImageLoadUtils.loadImage(viewHolder.ivIcon, icon, "hipsmsg", 0);

            viewHolder.tvTitle.setText(title);
            viewHolder.tvSubTitle.setText(summary);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the icon is loaded from an empty URL and both texts are cleared,
            // so stale values from a recycled row are not shown.
            ImageLoadUtils.loadImage(viewHolder.ivIcon, "", "hipsmsg", 0);
            viewHolder.tvTitle.setText("");
            viewHolder.tvSubTitle.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    //自定义ViewHolder
    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvYear;
        RelativeLayout rltContainer;
        ImageView ivImage;
        TextView tvName;
        TextView tvTime;
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvSubTitle;

        public ViewHolder(View view) {
            super(view);

            rltContainer = view.findViewById(R.id.rlt_container);
            tvYear = view.findViewById(R.id.tv_year);
            ivImage = view.findViewById(R.id.iv_image);
            tvName = view.findViewById(R.id.tv_name);
            tvTime = view.findViewById(R.id.tv_time);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            tvSubTitle = view.findViewById(R.id.tv_sub_title);
        }
    }
}
