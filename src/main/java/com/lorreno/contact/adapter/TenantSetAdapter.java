/*
 * Lists the tenants a user belongs to, one row each, with the tenant name and a checkbox ticked
 * for the master organization. Rows whose haveJoin is "N" stay in the data but are collapsed to
 * zero height. Because they stay, positions passed to the click listener still match the list
 * indices.
 */
package com.lorreno.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.bean.TenantUserInfo;

import java.util.ArrayList;

public class TenantSetAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<TenantUserInfo> mData;
    private OnItemClickListener onItemClickListener;

    public TenantSetAdapter(Context context, ArrayList<TenantUserInfo> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contact_item_tenant, viewGroup, false);
        return new TenantSetViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TenantSetViewHolder holder = (TenantSetViewHolder) viewHolder;
        holder.tvCompany.setText(mData.get(position).getTenantName());

        // Every row except the first draws a top border.
        holder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // Only a value of exactly 1 counts as master. The box is set on every bind because holders
        // are reused for other rows.
        boolean hasMaster = mData.get(position).getMasterOrganization() == 1;
        holder.checkBox.setChecked(hasMaster);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        // Height is set on each bind in both branches, because a recycled holder that was
        // collapsed for an unjoined tenant must get its height back when it shows a joined one.
        if ("N".equals(mData.get(position).getHaveJoin())) {
            holder.itemView.getLayoutParams().height = 0;
        } else {
            holder.itemView.getLayoutParams().height = holder.originalHeight;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class TenantSetViewHolder extends RecyclerView.ViewHolder {
        TextView tvCompany;
        CheckBox checkBox;
        View borderTop;
        int originalHeight;

        public TenantSetViewHolder(View itemView) {
            super(itemView);
            tvCompany = (TextView) itemView.findViewById(R.id.catl_tv_company);
            checkBox = (CheckBox) itemView.findViewById(R.id.catl_ckb);
            borderTop = itemView.findViewById(R.id.catl_border_top);
            // Records the height from the inflated layout params before any bind can set it to
            // zero, so it stays the value to restore.
            originalHeight = itemView.getLayoutParams().height;
        }
    }

}
