package com.lorreno.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.contact.R;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.AppProgressView;

import java.util.ArrayList;

/**
 * Lists menu applications, with "application_blank" entries shown as divider rows. Download
 * status, progress and unread counts are all keyed by menu id.
 */
public class MineFragmentAdapter extends RecyclerView.Adapter {

    private static final int TYPE_DIVIDER = 0;
    private static final int TYPE_APPLICATION = 1;
    private static final int STATUS_INIT = 0;
    private static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_PAUSE = 2;
    private Context mContext;
    private ArrayList<Application> mData;
    private OnItemClickListener onItemClickListener;

    /**
     * These maps let download events refresh a bound row without rebinding the whole list.
     */
    private ArrayMap<String, Integer> statusMap = new ArrayMap<>();
    private ArrayMap<String, Integer> progressMap = new ArrayMap<>();
    private ArrayMap<String, ApplicationViewHolder> viewHolderMap = new ArrayMap<>();
    /**
     * 未读信息数量数据
     */
    private ArrayMap<String, Integer> unReadMap = new ArrayMap<>();

    @Autowired
    IAppsProvider iAppsProvider;

    public MineFragmentAdapter(Context context, ArrayList<Application> data) {
        // This must run before any bind because it fills iAppsProvider. If no provider is
        // registered, the field stays null and icons load without a tenant id.
        ARouter.getInstance().inject(this);
        this.mContext = context;
        this.mData = data;
    }

    /**
     * 未读信息数量数据
     */
    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        // A null list keeps the previous counts. Any other list replaces them all, so an empty
        // list clears every badge, and a later duplicate menu id overwrites an earlier one.
        // Changes appear on the next bind.
        if (menuUnReadInfos == null) {
            return;
        }
        unReadMap.clear();
        for (MenuUnReadInfo menuUnReadInfo : menuUnReadInfos) {
            unReadMap.put(menuUnReadInfo.getMenuId(), menuUnReadInfo.getMessageCount());
        }
    }

    /**
     * One download URL can back several menus, so every matching menu is updated. Progress is
     * stored only for event status 0; other statuses keep the last stored value.
     */
    public void updateStatus(AppDownloadEvent event) {
        for (String menuId : getMenuIdsByUrl(event.getUrl())) {
            statusMap.put(menuId, convertEventStatus2AdapterStatus(event.getStatus()));
            if (event.getStatus() == 0)
                progressMap.put(menuId, event.getProgress());
            ApplicationViewHolder viewHolder = viewHolderMap.get(menuId);
            if (viewHolder != null) {
                setProgressView(viewHolder, menuId);
            }
        }
    }

    /**
     * Returns an empty list when no application uses this URL. url must not be null.
     */
    private ArrayList<String> getMenuIdsByUrl(String url) {
        ArrayList<String> menuIds = new ArrayList<>();
        for (Application app : mData) {
            if (url.equals(app.getMenuResource())) {
                menuIds.add(app.getMenuId());
            }
        }
        return menuIds;
    }

    /**
     * Event statuses 1–4 hide the progress bar. Status 0 and any unlisted value show it.
     */
    private int convertEventStatus2AdapterStatus(int status) {
        switch (status) {
            case 1:
            case 3:
            case 2:
            case 4:
                return STATUS_INIT;
            case 0:
                return STATUS_DOWNLOADING;
            default:
                return STATUS_DOWNLOADING;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return ("application_blank".equals(mData.get(position).getMenuType())) ? TYPE_DIVIDER : TYPE_APPLICATION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case TYPE_DIVIDER:
                View dividerView = LayoutInflater.from(mContext).inflate(R.layout.contact_item_divider, null);
                return new DividerViewHolder(dividerView);
            case TYPE_APPLICATION:
                View appView = LayoutInflater.from(mContext).inflate(R.layout.contact_item_app, null);
                return new ApplicationViewHolder(appView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == TYPE_APPLICATION) {
            ApplicationViewHolder holder = (ApplicationViewHolder) viewHolder;

            holder.tvName.setText(mData.get(position).getMenuName());

            // A numeric menu icon is used as the fallback drawable id; otherwise the default icon
            // is the fallback.
            int imageId = Utils.isInteger(mData.get(position).getMenuIcon()) ?
                    Integer.valueOf(mData.get(position).getMenuIcon()) : R.drawable.base_default_icon;
            String tenantId = iAppsProvider != null ? iAppsProvider.getTenantIdByMenuId(mData.get(position).getMenuId()) : null;
            ImageLoadUtils.loadImageWithOrgId(holder.ivIcon, mData.get(position).getMenuIcon(), "hippius-submenu", tenantId, imageId);
            // The top divider is hidden on the first row and right after a divider row. Only the
            // last row shows the bottom divider.
            if (position == 0 || getItemViewType(position - 1) == TYPE_DIVIDER) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            if (position == mData.size() - 1) {
                holder.divider_bottom.setVisibility(View.VISIBLE);
            } else {
                holder.divider_bottom.setVisibility(View.GONE);
            }
            //关于项显示右侧描述文字
            if ("native_id_about".equals(mData.get(position).getMenuId())) {
                holder.tvRightText.setVisibility(View.VISIBLE);
                holder.tvRightText.setText(mData.get(position).getMenuDesc());
            } else {
                holder.tvRightText.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });

            Integer num = unReadMap.get(mData.get(position).getMenuId());
            // Counts above 99 display as "99+". A zero, negative or missing count hides the badge.
            if (null != num && num > 0) {
                holder.tvUnReadNum.setVisibility(View.VISIBLE);
                holder.tvUnReadNum.setText(num > 99 ? "99+" : ("" + num));
            } else {
                holder.tvUnReadNum.setVisibility(View.GONE);
            }

            setProgressView(holder, mData.get(position).getMenuId());
            // Stores the holder so later download events for this menu id can update it directly.
            viewHolderMap.put(mData.get(position).getMenuId(), holder);
        }
    }

    private void setProgressView(ApplicationViewHolder holder, String menuId) {
        // A menu with no entry counts as not downloading, with progress 0.
        int status = statusMap.get(menuId) == null ? STATUS_INIT : statusMap.get(menuId);
        if (status == STATUS_DOWNLOADING) {
            holder.appProgressView.setVisibility(View.VISIBLE);
        } else {
            holder.appProgressView.setVisibility(View.GONE);
        }
        int progress = progressMap.get(menuId) != null ? progressMap.get(menuId) : 0;
        holder.appProgressView.setProgress(progress);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class DividerViewHolder extends RecyclerView.ViewHolder {
        private View divider_top, divider_bottom;

        public DividerViewHolder(View itemView) {
            super(itemView);
            divider_top = itemView.findViewById(R.id.catl_divider_top);
            divider_bottom = itemView.findViewById(R.id.catl_divider_bottom);
        }
    }

    public class ApplicationViewHolder extends RecyclerView.ViewHolder {
        private View divider, divider_bottom;
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvUnReadNum;
        private AppProgressView appProgressView;
        private TextView tvRightText;

        public ApplicationViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.catl_divider);
            ivIcon = (ImageView) itemView.findViewById(R.id.catl_iv_app_icon);
            tvName = (TextView) itemView.findViewById(R.id.catl_tv_app_name);
            tvUnReadNum = itemView.findViewById(R.id.catl_tv_unread_num);
            divider_bottom = itemView.findViewById(R.id.catl_divider_bottom);
            appProgressView = (AppProgressView) itemView.findViewById(R.id.catl_pg_view);
            tvRightText = itemView.findViewById(R.id.catl_tv_right_text);
        }
    }


}
