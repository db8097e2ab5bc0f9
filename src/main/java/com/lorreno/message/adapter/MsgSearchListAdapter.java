package com.lorreno.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.message.R;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.bean.MsgSearch;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

/**
 * Rows of the message search by SearchModel type: dividers (with a section title or none), "more"
 * rows, colleagues, chat groups, chat records and channels. Names containing the keyword show it
 * highlighted. The list is the caller's, changed in place.
 */
public class MsgSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<SearchModel> mData;
    private OnItemClickListener onItemClickListener;
    private String keyword;

    public MsgSearchListAdapter(Context context, ArrayList<SearchModel> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == SearchModel.TYPE_DIVIDER) {
            return new TextHolder(inflater.inflate(R.layout.msg_search_item_divider, parent, false));
        } else if (viewType == SearchModel.TYPE_MORE) {
            return new TextHolder(inflater.inflate(R.layout.msg_search_item_more, parent, false));
        }
        return new ResultHolder(inflater.inflate(R.layout.msg_search_item_result, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchModel model = mData.get(position);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        if (model.getType() == SearchModel.TYPE_DIVIDER) {
            TextView title = ((TextHolder) holder).tvText;
            title.setVisibility(StringUtils.isEmpty(model.getTitle()) ? View.GONE : View.VISIBLE);
            title.setText(model.getTitle());
            return;
        }
        if (model.getType() == SearchModel.TYPE_MORE) {
            return;
        }
        ResultHolder result = (ResultHolder) holder;
        String title = null;
        String sub = null;
        if (model.getType() == SearchModel.TYPE_EMPLOYEE) {
            ContactSearch.Employee employee = model.getEmployee();
            title = employee.getEmployeeName();
            sub = employee.getUnitPath();
            ImageLoadUtils.loadImage(result.ivIcon, employee.getAvatar(), "public", R.drawable.base_default_icon);
        } else if (model.getType() == SearchModel.TYPE_GROUP) {
            title = model.getGroupSearch().getName();
            ImageLoadUtils.loadImage(result.ivIcon, model.getGroupSearch().getImageUrl(), "hipsmsg", R.drawable.base_default_icon);
        } else if (model.getType() == SearchModel.TYPE_MSGS) {
            MsgSearch msgSearch = model.getMsgSearch();
            title = msgSearch.getName();
            sub = msgSearch.getCount() == 1 ? msgSearch.getContent()
                    : String.format(Utils.getString(R.string.msg_search_records), msgSearch.getCount());
            ImageLoadUtils.loadImage(result.ivIcon, msgSearch.getImageUrl(),
                    "GROUP".equals(msgSearch.getType()) ? "hipsmsg" : "public", R.drawable.base_default_icon);
        } else if (model.getType() == SearchModel.TYPE_CHANNEL) {
            title = model.getMsgGroupInfo().getGroupName();
            ImageLoadUtils.loadImageWithOrgId(result.ivIcon, model.getMsgGroupInfo().getGroupIconUrl(), "hipsmsg",
                    model.getMsgGroupInfo().getTenantId(), R.drawable.base_default_icon);
        }
        result.tvTitle.setText(highlight(title));
        result.tvSub.setVisibility(StringUtils.isEmpty(sub) ? View.GONE : View.VISIBLE);
        result.tvSub.setText(model.getType() == SearchModel.TYPE_MSGS && model.getMsgSearch().getCount() == 1 ? highlight(sub) : sub);
    }

    private CharSequence highlight(String text) {
        if (text == null || StringUtils.isEmpty(keyword)) {
            return text;
        }
        return Utils.highlightedSpanned(text, keyword, Utils.getColor(R.color.red2));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextView tvText;

        TextHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.catl_tv_title);
        }
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvSub;

        ResultHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.catl_iv_icon);
            tvTitle = itemView.findViewById(R.id.catl_tv_title);
            tvSub = itemView.findViewById(R.id.catl_tv_sub);
        }
    }
}
