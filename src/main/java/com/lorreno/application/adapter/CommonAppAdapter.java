/*
 * Adds drag-to-reorder to the application list adapter. isMoveEnable refuses to drag rows whose
 * top flag is "1". onItemMove swaps two entries in the inherited list and refreshes the rows
 * affected. While a row is held, onItemSelect scales it to 1.2x, and onItemClear restores it on
 * release.
 */
package com.lorreno.application.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;

import java.util.ArrayList;
import java.util.Collections;

public class CommonAppAdapter extends ApplicationAdapter implements IItemTouchAdapter {


    public CommonAppAdapter(Context context, ArrayList<Application> mApplications, IAppsProvider iAppsProvider) {
        super(context, mApplications, iAppsProvider);
    }

    public boolean isMoveEnable(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        return !"1".equals(mApplications.get(position).getTopFlag());
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder viewHolder, int from, int to) {
        // Moves that name an index outside the list, such as a row drawn after the data, are
        // ignored.
        if (from < mApplications.size() && to < mApplications.size()) {
            Collections.swap(mApplications, from, to);
            notifyItemMoved(from, to);
            int start = Math.min(from, to);
            // Rebinds every row from the lower index to the end, so all shown rows match the
            // swapped data. For example, from=5 and to=2 with 10 items refreshes positions 2
            // through 9 (count 8).
            notifyItemRangeChanged(start, mApplications.size() - start);
        }
    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1.2F);
        viewHolder.itemView.setScaleY(1.2F);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1.0F);
        viewHolder.itemView.setScaleY(1.0F);
    }


}
