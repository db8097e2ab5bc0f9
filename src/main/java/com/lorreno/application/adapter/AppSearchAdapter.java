/*
 * Search-result list of applications in which each row shows an icon and a name with the search
 * key highlighted. When editing is enabled, each row also shows add or remove controls for the
 * user's common apps. Common-app membership is tracked in mCommonAppMap by menu id. setCommonApps
 * seeds the map, and the add and remove buttons update it locally while reporting the action
 * through OnItemClickListener with the position and OPERATION_ADD or OPERATION_REMOVE.
 */
package com.lorreno.application.adapter;

import android.content.Context;
import android.text.Html;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.application.R;
import com.lorreno.application.callback.OnItemClickListener;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

public class AppSearchAdapter extends RecyclerView.Adapter {
    public static int OPERATION_ADD = 1;
    public static int OPERATION_REMOVE = 2;
    /**
     * Maps a menu id to its common-app flag; a missing id counts as not common, and removed apps
     * stay in the map as false.
     */
    private Map<String, Boolean> mCommonAppMap = new ArrayMap<>();
    private OnItemClickListener onItemClickListener;
    private boolean editAble;
    private Context mContext;
    private ArrayList<Application> mApplications;
    private String mKey;

    public AppSearchAdapter(Context context, ArrayList<Application> applications) {
        this.mContext = context;
        this.mApplications = applications;
    }

    /**
     * Only marks the given apps as common and keeps entries already in the map, so a repeated call
     * adds to the set rather than replacing it.
     */
    public void setCommonApps(ArrayList<Application> commonApps) {
        for (Application app : commonApps) {
            mCommonAppMap.put(app.getMenuId(), true);
        }
    }

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
    }

    /**
     * Stores the key used for highlighting, then redraws all rows; passing null shows names
     * without highlighting.
     */
    public void notifyDataSetChanged(String key) {
        this.mKey = key;
        super.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_item_app_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String appName = mApplications.get(position).getMenuName();
        if (null != mKey) {
            // The name is passed through Html.fromHtml below whether or not it is highlighted, so
            // the highlight markup gets parsed.
            appName = Utils.highlightedText(appName, mKey, "#1F8CEB");
        }
        viewHolder.tvName.setText(Html.fromHtml(appName));
        ImageLoadUtils.loadImage(viewHolder.ivIcon, mApplications.get(position).getMenuIcon(), "hippius-submenu", R.drawable.app_default_app_icon);
        // When editing is off neither branch runs, so the add and remove controls keep whatever
        // visibility the row already has.
        if (editAble && isCommonApp(mApplications.get(position))) {
            viewHolder.tvAdd.setVisibility(View.GONE);
            viewHolder.tvRemove.setVisibility(View.VISIBLE);
        } else if (editAble) {
            viewHolder.tvAdd.setVisibility(View.VISIBLE);
            viewHolder.tvRemove.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(v -> {
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(position);
            }
        });
        // The buttons change state only when a listener is set. The callback runs first, then the
        // local map and visibility are updated so the row shows the new state without a rebind.
        viewHolder.tvAdd.setOnClickListener(v -> {
            if (null != onItemClickListener) {
                onItemClickListener.onOperationClick(position, OPERATION_ADD);
                mCommonAppMap.put(mApplications.get(position).getMenuId(), true);
                viewHolder.tvAdd.setVisibility(View.GONE);
                viewHolder.tvRemove.setVisibility(View.VISIBLE);
            }
        });
        viewHolder.tvRemove.setOnClickListener(v -> {
            if (null != onItemClickListener) {
                onItemClickListener.onOperationClick(position, OPERATION_REMOVE);
                mCommonAppMap.put(mApplications.get(position).getMenuId(), false);
                viewHolder.tvAdd.setVisibility(View.VISIBLE);
                viewHolder.tvRemove.setVisibility(View.GONE);
            }
        });
    }

    private boolean isCommonApp(Application application) {
        Boolean isCommonApp = mCommonAppMap.get(application.getMenuId());
        // A null lookup, for an id never seen, gives false instead of an unboxing failure.
        return isCommonApp == null ? false : isCommonApp;
    }

    @Override
    public int getItemCount() {
        return mApplications.size();
    }

    private final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvAdd, tvRemove;
        public ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.catl_iv_icon);
            tvName = itemView.findViewById(R.id.catl_tv_name);
            tvAdd = itemView.findViewById(R.id.catl_tv_add);
            tvRemove = itemView.findViewById(R.id.catl_tv_remove);
        }
    }
}
