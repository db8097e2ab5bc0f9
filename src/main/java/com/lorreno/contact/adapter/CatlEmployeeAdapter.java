/*
 * Lists an employee's properties as label and value rows in a RecyclerView over the list passed to
 * the constructor. Each bind sets the texts, colours the value blue for the mobile, email and
 * managerEmpNo keys and grey otherwise, and shows a right arrow only for managerEmpNo. Row taps
 * report the position to the listener set through setOnItemClickListener, which must be set before
 * a row is tapped.
 */
package com.lorreno.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.bean.EmployeeProperty;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

public class CatlEmployeeAdapter extends RecyclerView.Adapter<CatlEmployeeAdapter.ItemViewHolder> {

    private Context mContext;
    private ArrayList<EmployeeProperty> mEmployeeProperties;
    private OnItemClickListener mOnItemClickListener;

    public CatlEmployeeAdapter(Context mContext, ArrayList<EmployeeProperty> mEmployeeProperties) {
        this.mContext = mContext;
        this.mEmployeeProperties = mEmployeeProperties;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.catl_item_employee_info,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        EmployeeProperty employeeProperty = mEmployeeProperties.get(position);
        holder.tvKey.setText(employeeProperty.getPropertyKey());
        // Any value that StringUtils.isEmpty reports as empty is replaced with an empty string
        // before display.
        holder.tvValue.setText(StringUtils.isEmpty(employeeProperty.getPropertyValue()) ? "" :
                employeeProperty.getPropertyValue());

        // Contact-type values are shown as links
        if ("mobile".equals(employeeProperty.getKey()) ||
                "email".equals(employeeProperty.getKey()) ||
                "managerEmpNo".equals(employeeProperty.getKey())) {
            // Colour is set in both branches because a recycled row keeps the previous row's
            // colour otherwise.
            holder.tvValue.setTextColor(Utils.getColor(R.color.catl_text_blue));
        } else {
            holder.tvValue.setTextColor(Utils.getColor(R.color.catl_text_gary_6));
        }

        // Only the manager row gets the arrow, and GONE also frees its space in the other rows,
        // recycled ones included.
        if ("managerEmpNo".equals(employeeProperty.getKey())) {
            holder.ivRight.setVisibility(View.VISIBLE);
        } else {
            holder.ivRight.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound.
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return mEmployeeProperties == null ? 0 : mEmployeeProperties.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the label, value and arrow views once per inflated row so binds skip findViewById.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvKey;
        TextView tvValue;
        ImageView ivRight;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tvKey = itemView.findViewById(R.id.catl_item_employee_key);
            tvValue = itemView.findViewById(R.id.catl_item_employee_value);
            ivRight = itemView.findViewById(R.id.catl_item_employee_iv_right);
        }
    }
}
