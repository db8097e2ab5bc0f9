/*
 * Shows a flat list of Application entries in a RecyclerView, where each entry's menu type picks
 * one of four row kinds. Unread counts, keyed by menu id, come from onMenuUnReadInfos. Download
 * progress, keyed by menu resource, comes from updateStatus. Both maps are read again each time a
 * row binds. setEditEnable switches every app row between its normal look and its add or remove
 * marks. The owner supplies the list, the IApp that decides the new or update mark, and the click
 * listener. Positions passed to that listener index this same list, including title and blank
 * rows.
 */
package com.lorreno.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.application.R;
import com.lorreno.application.callback.IApp;
import com.lorreno.application.callback.OnItemClickListener;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.widget.LineProgress;

import java.util.ArrayList;

/**
 * A grid of apps with category title rows, a blank row and the "more" tile. Each app shows its
 * unread count, a mark when it is new or needs an update, its download progress and, while
 * editing, whether it can be added to or removed from the common apps.
 */
public class ApplicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds picked by getItemViewType. Any menu type other than the three special strings
     * counts as an app.
     */
    private static final int TYPE_APP = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_BLANK = 2;
    private static final int TYPE_MORE = 3;

    /**
     * The caller's list is kept as is, so the caller's later changes show only after it notifies
     * the adapter.
     */
    protected ArrayList<Application> mApplications;
    private final Context mContext;
    /**
     * May be null. Icons then load with no tenant id.
     */
    private final IAppsProvider iAppsProvider;
    private IApp appManager;
    private OnItemClickListener onItemClickListener;
    private boolean editEnable;
    /**
     * While editing, apps with topFlag "1" show no add or remove mark.
     */
    private boolean protectTopFlag;
    /**
     * Height of the blank row in pixels, 0 until set. setBlankHeight does not rebind, so it must
     * be set before blank rows are bound.
     */
    private int blankHeight;

    private final ArrayMap<String, Integer> unReadMap = new ArrayMap<>();
    /**
     * Download progress by menu resource; an entry is there only while the download runs.
     */
    private final ArrayMap<String, Integer> progressMap = new ArrayMap<>();

    public ApplicationAdapter(Context context, ArrayList<Application> applications, IAppsProvider iAppsProvider) {
        this.mContext = context;
        this.mApplications = applications;
        this.iAppsProvider = iAppsProvider;
    }

    public void setAppManager(IApp appManager) {
        this.appManager = appManager;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public boolean isEditEnable() {
        return editEnable;
    }

    public void setEditEnable(boolean editEnable) {
        // Without protection every app, whatever its topFlag, can show the add or remove mark.
        setEditEnable(editEnable, false);
    }

    public void setEditEnable(boolean editEnable, boolean protectTopFlag) {
        this.editEnable = editEnable;
        this.protectTopFlag = protectTopFlag;
        // Every app row's marks depend on both flags, so all rows are rebound.
        notifyDataSetChanged();
    }

    /**
     * The position of the app with menuId, or -1.
     */
    public int getPositionByMenuId(String menuId) {
        for (int i = 0; i < mApplications.size(); i++) {
            // A null menuId finds nothing, and the first match wins. The index counts title, blank
            // and "more" rows too, so it can be passed straight to notifyItemChanged.
            if (menuId != null && menuId.equals(mApplications.get(i).getMenuId())) {
                return i;
            }
        }
        return -1;
    }

    public void setBlankHeight(int blankHeight) {
        this.blankHeight = blankHeight;
    }

    /**
     * Replaces all unread counts; a null list keeps the ones shown.
     */
    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        if (menuUnReadInfos == null) {
            return;
        }
        // Clearing first means an app left out of the new list loses its badge, and an empty list
        // clears every badge.
        unReadMap.clear();
        for (MenuUnReadInfo info : menuUnReadInfos) {
            // If a menu id appears twice, the later count wins.
            unReadMap.put(info.getMenuId(), info.getMessageCount());
        }
        notifyDataSetChanged();
    }

    /**
     * Status 0 shows the progress on every app of the event's url; any other status ends it.
     */
    public void updateStatus(AppDownloadEvent event) {
        if (event.getUrl() == null) {
            return;
        }
        if (event.getStatus() == 0) {
            // Only the latest progress per url is kept. A later event with any other status
            // removes the entry and hides the bar.
            progressMap.put(event.getUrl(), event.getProgress());
        } else {
            progressMap.remove(event.getUrl());
        }
        // One url can belong to several apps, and only those rows are rebound rather than the
        // whole grid.
        for (int i = 0; i < mApplications.size(); i++) {
            if (event.getUrl().equals(mApplications.get(i).getMenuResource())) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        String type = mApplications.get(position).getMenuType();
        if ("application_category_title".equals(type)) {
            return TYPE_TITLE;
        } else if ("application_blank".equals(type)) {
            return TYPE_BLANK;
        } else if ("application_type_more".equals(type)) {
            return TYPE_MORE;
        }
        return TYPE_APP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(inflater.inflate(R.layout.app_item_application_title, parent, false));
        } else if (viewType == TYPE_BLANK) {
            // The blank row is a plain View whose height is set when it is bound.
            return new BlankViewHolder(new View(mContext));
        }
        // The "more" tile uses the app layout and its holder. onBindViewHolder relies on this when
        // it casts to AppViewHolder.
        return new AppViewHolder(inflater.inflate(R.layout.app_item_application, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Application application = mApplications.get(position);
        int type = getItemViewType(position);
        if (type == TYPE_TITLE) {
            ((TitleViewHolder) viewHolder).tvTitle.setText(application.getMenuName());
            return;
        }
        if (type == TYPE_BLANK) {
            // New layout params on every bind, so a recycled blank row picks up the current
            // blankHeight.
            viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, blankHeight));
            return;
        }
        AppViewHolder holder = (AppViewHolder) viewHolder;
        holder.tvName.setText(application.getMenuName());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time, so moved rows report where they are now. A
                // row already removed reports RecyclerView.NO_POSITION, which is -1.
                onItemClickListener.onItemClick(viewHolder.getAdapterPosition());
            }
        });
        if (type == TYPE_MORE) {
            // Every indicator is hidden here because the holder may have been recycled from an app
            // row that showed them.
            holder.ivIcon.setImageResource(R.drawable.app_ic_more_apps);
            holder.tvUnRead.setVisibility(View.GONE);
            holder.vMark.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
            return;
        }
        // The app's tenant id is passed to ImageLoadUtils along with the icon. The default icon is
        // given for when loading fails.
        String tenantId = iAppsProvider != null ? iAppsProvider.getTenantIdByMenuId(application.getMenuId()) : null;
        ImageLoadUtils.loadImageWithOrgId(holder.ivIcon, application.getMenuIcon(), "hippius-submenu", tenantId,
                R.drawable.app_default_app_icon);

        Integer unRead = unReadMap.get(application.getMenuId());
        if (unRead != null && unRead > 0) {
            holder.tvUnRead.setVisibility(View.VISIBLE);
            // For example, 150 shows "99+" and 99 shows "99". A count of 0 or less hides the
            // badge.
            holder.tvUnRead.setText(unRead > 99 ? "99+" : String.valueOf(unRead));
        } else {
            holder.tvUnRead.setVisibility(View.GONE);
        }
        boolean marked = appManager != null && (appManager.isNewApp(application) || appManager.needUpdate(application));
        // The new or update mark is hidden while editing, so it does not clash with the add or
        // remove mark.
        holder.vMark.setVisibility(marked && !editEnable ? View.VISIBLE : View.GONE);

        String status = application.getStatus();
        // Apps count as fixed only when protection was asked for in setEditEnable and their
        // topFlag is "1".
        boolean fixed = protectTopFlag && "1".equals(application.getTopFlag());
        if (editEnable && !fixed && "application_status_add".equals(status)) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("+");
            holder.tvStatus.setBackgroundResource(R.drawable.app_bg_status_add);
        } else if (editEnable && !fixed && "application_status_sub".equals(status)) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("\u2212");
            holder.tvStatus.setBackgroundResource(R.drawable.app_bg_status_sub);
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }

        // An app without a menu resource never shows progress. Both branches set visibility,
        // because recycled holders keep the last state.
        Integer progress = application.getMenuResource() == null ? null : progressMap.get(application.getMenuResource());
        if (progress != null) {
            holder.progress.setVisibility(View.VISIBLE);
            holder.progress.setProgress(progress);
        } else {
            holder.progress.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mApplications.size();
    }

    /**
     * The views are looked up once per holder and reused on every bind.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvUnRead;
        final TextView tvStatus;
        final View vMark;
        final LineProgress progress;

        AppViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.catl_iv_app_icon);
            tvName = itemView.findViewById(R.id.catl_tv_app_name);
            tvUnRead = itemView.findViewById(R.id.catl_tv_unread_num);
            tvStatus = itemView.findViewById(R.id.catl_tv_status);
            vMark = itemView.findViewById(R.id.catl_v_mark);
            progress = itemView.findViewById(R.id.catl_progress);
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.catl_tv_title);
        }
    }

    static class BlankViewHolder extends RecyclerView.ViewHolder {
        BlankViewHolder(View itemView) {
            super(itemView);
        }
    }
}
