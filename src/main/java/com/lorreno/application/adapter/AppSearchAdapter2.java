/*
 * A RecyclerView adapter that shows a flat list of Application entries as three row kinds:
 * divider, title and app. getItemViewType picks the kind from each entry's menu type string,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the title and app
 * rows. Divider rows get no data. App rows load their icon with a tenant id looked up by menu id,
 * and choose their bottom border by looking at the next entry. Clicks on title and app rows pass
 * the bound position to the listener set through setOnItemClickListener.
 */
package com.lorreno.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.application.AppCenter;
import com.lorreno.application.R;
import com.lorreno.application.callback.OnItemClickListener;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.utils.ImageLoadUtils;

import java.util.ArrayList;

public class AppSearchAdapter2 extends RecyclerView.Adapter {

    /**
     * getItemViewType returns the literals 0, 1 and 2, which must stay equal to these three
     * constants.
     */
    private final int TYPE_DIVIDER = 0;
    public final static int TYPE_TITLE = 1;

    public final static int TYPE_APPLICATION = 2;

    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    private ArrayList<Application> mData;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public AppSearchAdapter2(Context context, ArrayList<Application> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Calling equals on the literal means a null menu type gives no exception; any type other
        // than the two strings, null included, becomes an app row.
        if ("application_divider".equals(mData.get(position).getMenuType())) {
            return 0;
        }
        if ("application_title".equals(mData.get(position).getMenuType())) {
            return 1;
        }
        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0 or 1 falls through to the app layout.
        if (viewType == TYPE_DIVIDER) {
            return new DividerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_search_item_divider, parent, false));
        }
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_search_item_title, parent, false));
        }
        return new AppViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_search_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts depend on onCreateViewHolder having built the holder class that matches this
        // position's type; divider rows are left as inflated.
        if (getItemViewType(position) == TYPE_APPLICATION) {
            onBindAppViewHolder(((AppViewHolder) holder), position);
        } else if (getItemViewType(position) == TYPE_TITLE) {
            onBindTitleViewHolder(((TitleViewHolder) holder), position);
        }

    }

    private void onBindTitleViewHolder(TitleViewHolder holder, int position) {
        holder.tvTitle.setText(mData.get(position).getMenuName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so one set after binding is still used.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    private void onBindAppViewHolder(AppViewHolder holder, int position) {
        // Stores the row position on the icon view under glide_image_tag; the same position is
        // also passed to the loader below.
        holder.ivIcon.setTag(R.id.glide_image_tag, position);
        // The tenant id comes from the AppCenter singleton, keyed by this entry's menu id, and is
        // passed as the org id for the icon load.
        String tenantIdByMenuId = AppCenter.getInstance().getTenantIdByMenuId(mData.get(position).getMenuId());
        ImageLoadUtils
                .loadImageWithOrgId(holder.ivIcon,
                        mData.get(position).getMenuIcon(),
                        "hippius-submenu",
                        tenantIdByMenuId,
                        R.drawable.app_default_app_icon,
                        position);
        holder.tvName.setText(mData.get(position).getMenuName());

        // For [title, appA, appB, divider, appC], appA shows the short border, appB shows none and
        // appC, the last row, shows the full-width one.
        if (position == mData.size() - 1) {//最后一个item，需要另外做
            holder.borderBottom.setVisibility(View.GONE);
            holder.borderBottomFull.setVisibility(View.VISIBLE);
        } else {
            // position + 1 is in range here because the last position was handled above.
            if (getItemViewType(position + 1) == TYPE_DIVIDER) {//下一个item是divider
                holder.borderBottom.setVisibility(View.GONE);
                holder.borderBottomFull.setVisibility(View.GONE);
            } else {
                holder.borderBottom.setVisibility(View.VISIBLE);
                holder.borderBottomFull.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // position is captured when the row is bound, so the callback reports the
                    // index this row had at that time.
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds no child views, since divider rows are never bound.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {
        DividerViewHolder(View view) {
            super(view);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        TitleViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.catl_tv_title);
        }
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        // 图标
        ImageView ivIcon;

        // 应用名称
        TextView tvName;

        /**
         * Alternative bottom borders; the bind step shows at most one of them.
         */
        View borderBottom;
        View borderBottomFull;

        AppViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.catl_iv_icon);
            tvName = view.findViewById(R.id.catl_tv_name);
            borderBottom = view.findViewById(R.id.catl_border_bottom);
            borderBottomFull = view.findViewById(R.id.catl_border_bottom_full);
        }
    }

}
