/*
 * Shows an employee's properties as key/value rows separated by divider rows, and each property's
 * type picks its row layout. Type 1 becomes a divider, types 2 and 3 use the common layout with an
 * arrow, and any other type uses the plain row layout. Binding sets each row's borders from its
 * neighbours, colours the value by its tip flag, and passes taps to the listener set through
 * setOnItemClickListener. getHeight lets a caller size the list from the same type rule without
 * measuring it.
 */
package com.lorreno.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.bean.EmployeeProperty;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

public class EmployeeInfoAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The list is held by reference, so changes made to it by the caller appear once the adapter
     * is notified.
     */
    private ArrayList<EmployeeProperty> mEmployeeProperties;

    public EmployeeInfoAdapter(Context context, ArrayList<EmployeeProperty> employeeProperties) {
        this.mContext = context;
        this.mEmployeeProperties = employeeProperties;
    }

    /**
     * Adds a fixed height per row: dp_10 for each divider (type 1) and dp_50 for every other row.
     * Two dividers and three rows give 2 × dp_10 + 3 × dp_50, and an empty list gives 0.
     */
    public int getHeight() {
        int height = 0;
        for (EmployeeProperty employee : mEmployeeProperties) {
            height += employee.getType() == 1 ? Utils.getDimen(R.dimen.dp_10) : Utils.getDimen(R.dimen.dp_50);
        }
        return height;
    }

    @Override
    public int getItemViewType(int position) {
        // The property's type is also the view type, so it drives both the layout choice in
        // onCreateViewHolder and the binding.
        return mEmployeeProperties.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == 1) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.contact_item_divider, viewGroup, false);
            return new DividerViewHolder(itemView);
        } else if (type == 2 || type == 3) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.contact_item_tenant_user_common, viewGroup, false);
            return new PropertyViewHolder(itemView);
        }
        // Type 0, and any type not handled above, falls through to the plain row layout.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.contact_item_tenant_user, viewGroup, false);
        return new PropertyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Only types 0, 2 and 3 are bound; divider rows carry no data.
        if (getItemViewType(position) == 0 || getItemViewType(position) == 3 || getItemViewType(position) == 2) {
            PropertyViewHolder propertyHolder = (PropertyViewHolder) viewHolder;

            // Only the last row draws a bottom border.
            propertyHolder.borderBottom.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
            // The top border is dropped on the first row and on a row right below a divider, so a
            // divider is never met by a border line.
            if (position == 0 || getItemViewType(position - 1) == 1) {
                propertyHolder.borderTop.setVisibility(View.GONE);
            } else {
                propertyHolder.borderTop.setVisibility(View.VISIBLE);
            }

            propertyHolder.tvPropertyKey.setText(mEmployeeProperties.get(position).getPropertyKey());
            propertyHolder.tvPropertyValue.setText(mEmployeeProperties.get(position).getPropertyValue());
            if (getItemViewType(position) == 3 || getItemViewType(position) == 2) {
                propertyHolder.ivRightArrow.setVisibility(View.VISIBLE);
            } else {
                propertyHolder.ivRightArrow.setVisibility(View.GONE);
            }

            // This result sets the arrow's final visibility, replacing the type check just above.
            // Type 0 rows whose key is "unit" also get the arrow.
            if (isRightIconEnable(position)) {
                propertyHolder.ivRightArrow.setVisibility(View.VISIBLE);
            } else {
                propertyHolder.ivRightArrow.setVisibility(View.GONE);
            }

            // Flagged values take the text_color_3 attribute and others text_color_1, both
            // resolved through Utils.getColorAttr.
            propertyHolder.tvPropertyValue.setTextColor(
                    mEmployeeProperties.get(position).isTipFlag()
                            ? Utils.getColorAttr(mContext,R.attr.text_color_3,false)
                            : Utils.getColorAttr(mContext,R.attr.text_color_1,false));

            propertyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position reported is the one captured when the row was bound; taps do
                    // nothing until a listener is set.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    private boolean isRightIconEnable(int position) {
        // A type 0 row qualifies only when its key is exactly "unit"; types 2 and 3 always
        // qualify.
        if (getItemViewType(position) == 0 && "unit".equals(mEmployeeProperties.get(position).getKey())) {
            return true;
        }
        return getItemViewType(position) == 3 || getItemViewType(position) == 2;
    }

    @Override
    public int getItemCount() {
        return mEmployeeProperties.size();
    }


    private class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The same holder serves both row layouts, so both layouts must define these ids.
     */
    private class PropertyViewHolder extends RecyclerView.ViewHolder {
        View borderTop, borderBottom;
        TextView tvPropertyKey, tvPropertyValue;
        ImageView ivRightArrow;

        public PropertyViewHolder(View itemView) {
            super(itemView);
            borderTop = itemView.findViewById(R.id.catl_border_top);
            tvPropertyKey = (TextView) itemView.findViewById(R.id.catl_tv_property_key);
            tvPropertyValue = (TextView) itemView.findViewById(R.id.catl_tv_property_value);
            ivRightArrow = (ImageView) itemView.findViewById(R.id.catl_iv_right_arrow);
            borderBottom = itemView.findViewById(R.id.catl_border_bottom);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
