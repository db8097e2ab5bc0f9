/*
 * Lists the user's tenants by name in a RecyclerView and reports taps through the shared
 * OnItemClickListener as the row's adapter position. It reuses the group row layout and fills only
 * that layout's name view.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.im.R;

import java.util.ArrayList;

/**
 * One row per company of the user: its name.
 */
public class TenantListAdapter extends RecyclerView.Adapter<TenantListAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference, so the list is read again on each bind and on each count.
     */
    private final ArrayList<TenantUserInfo> tenants;
    private OnItemClickListener onItemClickListener;

    public TenantListAdapter(Context context, ArrayList<TenantUserInfo> tenants) {
        this.context = context;
        this.tenants = tenants;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same layout as the group list; only tv_name is looked up from it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.him_item_my_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(tenants.get(position).getTenantName());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Read when the tap happens, so it follows rows that have moved. During removal it
                // is RecyclerView.NO_POSITION, which is -1 to a listener that indexes the list.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return tenants.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
