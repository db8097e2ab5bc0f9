/*
 * Renders mixed search results in one RecyclerView, where each EmployeeUnit's type picks the row:
 * 0 employee, 1 department, 2 section title, 3 load more, and any other value a grey divider.
 * onCreateViewHolder and onBindViewHolder branch on the same type, so each cast in the bind
 * helpers matches its holder. Text goes through Utils.highlightedText with the current keyword and
 * then Html.fromHtml. notifyDataSetChanged(String) changes the keyword and redraws. Taps and long
 * presses on any row go to one OnItemLongClickListener with the bound position.
 */
package com.lorreno.contact.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.bean.EmployeeUnit;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

public class ContactSearchAdapter extends RecyclerView.Adapter {

    private static final String TAG = ContactSearchAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<EmployeeUnit> mData;
    private OnItemLongClickListener onItemClickListener;
    /**
     * Keyword to highlight, empty until notifyDataSetChanged(String) sets it.
     */
    private String keyword = "";

    public ContactSearchAdapter(Context context, ArrayList<EmployeeUnit> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, so every value other than 0 to 3 shares the
        // divider holder.
        return mData.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new SearchViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_search,
                    parent, false));
        } else if (viewType == 1) {
            return new UnitViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_search_unit,
                    parent, false));
        } else if (viewType == 2) {
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_search_title,
                    parent, false));
        } else if (viewType == 3) {
            return new LoadMoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_load_more,
                    parent, false));
        } else {
            return new DividerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_gray_divider,
                    parent, false));
        }

    }

    /**
     * Stores the keyword before the full rebind so every row is highlighted with it.
     */
    public void notifyDataSetChanged(String keyword) {
        this.keyword = keyword;
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Divider rows have nothing to bind, but they still get the listeners below.
        if (getItemViewType(position) == 0) {
            onBindEmpViewHolder(holder, position);
        } else if (getItemViewType(position) == 1) {
            onBindUnitViewHolder(holder, position);
        } else if (getItemViewType(position) == 2) {
            onBindTitleViewHolder(holder, position);
        } else if (getItemViewType(position) == 3) {
            onBindLoadMoreViewHolder(holder, position);
        }

        // Listeners are attached to every row type, titles and dividers included, and fire only
        // once a listener has been set.
        holder.itemView.setOnClickListener(view -> {

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
        });

        holder.itemView.setOnLongClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(position);
            }

            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    private void onBindEmpViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContactSearch.Employee data = mData.get(position).getEmployee();
        SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
        // Name and number are joined as Name(Num) before highlighting, so a keyword that matches
        // the number is marked too.
        String name = Utils.highlightedText(data.getEmployeeName() + "(" + data.getEmployeeNum() + ")",
                keyword, "#F96F68");
        searchViewHolder.tvName.setText(Html.fromHtml(name));
        name = Utils.highlightedText(data.getRealName(), keyword, "#F96F68");
        searchViewHolder.tvNickName.setText(Html.fromHtml(name));
        name = Utils.highlightedText(data.getUnitPath(), keyword, "#F96F68");
        searchViewHolder.tvDept.setText(Html.fromHtml(name));
        // Only the very first row of the whole list hides its top border.
        searchViewHolder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ImageLoadUtils.loadImage(searchViewHolder.ivHead, data.getAvatar(),
                "public", R.drawable.base_default_icon);
    }

    private void onBindUnitViewHolder(RecyclerView.ViewHolder unitHolder, final int position) {
        ContactSearch.Unit data = mData.get(position).getUnit();
        UnitViewHolder unitViewHolder = (UnitViewHolder) unitHolder;
        String name = Utils.highlightedText(data.getUnitName(), keyword, "#F96F68");
        unitViewHolder.tvDeptName.setText(Html.fromHtml(name));
        name = Utils.highlightedText(data.getUnitPath(), keyword, "#F96F68");
        unitViewHolder.tvDeptPath.setText(Html.fromHtml(name));
    }

    private void onBindTitleViewHolder(RecyclerView.ViewHolder titleHolder, final int position) {
        EmployeeUnit.Title data = mData.get(position).getTitle();
        TitleViewHolder titleViewHolder = (TitleViewHolder) titleHolder;
        String title = Utils.highlightedText(data.getTitle(), keyword,  "#F96F68");
        titleViewHolder.tvTitle.setText(Html.fromHtml(title));
        // The result count is filled into the base_num_search_result format string.
        titleViewHolder.tvNum.setText(String.format(Utils.getString(R.string.base_num_search_result), data.getNum()));
    }

    private void onBindLoadMoreViewHolder(RecyclerView.ViewHolder loadMoreHolder, final int position) {
        EmployeeUnit.LoadMore item = mData.get(position).getLoadMore();
        LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) loadMoreHolder;
        // Type 0 asks for more contacts and type 1 for more departments; other values set no text.
        if (item.getType() == 0) {
            loadMoreViewHolder.tvText.setText(Utils.getString(R.string.base_search_more_contact));
        } else if (item.getType() == 1) {
            loadMoreViewHolder.tvText.setText(Utils.getString(R.string.base_search_more_dept));
        }
    }

    /**
     * Takes the long-click listener type, which receives plain clicks as well.
     */
    public void setOnItemClickListener(OnItemLongClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    private final class SearchViewHolder extends RecyclerView.ViewHolder {
        View borderTop;
        ImageView ivHead;
        TextView tvNickName;
        TextView tvName;
        TextView tvDept;

        public SearchViewHolder(View itemView) {
            super(itemView);
            borderTop = itemView.findViewById(R.id.catl_border_top);
            ivHead = itemView.findViewById(R.id.catl_iv_head);
            tvNickName = itemView.findViewById(R.id.catl_tv_nick_name);
            tvName = itemView.findViewById(R.id.catl_tv_name);
            tvDept = itemView.findViewById(R.id.catl_tv_dept);

        }
    }

    private final class UnitViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeptName;
        TextView tvDeptPath;

        public UnitViewHolder(View itemView) {
            super(itemView);
            tvDeptName = itemView.findViewById(R.id.catl_tv_dept_name);
            tvDeptPath = itemView.findViewById(R.id.catl_tv_dept);
        }
    }

    private final class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvNum;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.catl_tv_title);
            tvNum = itemView.findViewById(R.id.catl_tv_des);
        }
    }

    private final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        TextView tvText;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.catl_tv_load_text);
        }
    }

    /**
     * Keeps no views because divider rows bind nothing.
     */
    private final class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
