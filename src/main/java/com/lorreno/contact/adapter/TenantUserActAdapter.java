/*
 * Shows a list of tenant user properties, each a key and value pair, in a RecyclerView, with a
 * divider above every row but the first and below only the last. The adapter keeps the caller's
 * list and join flag from construction. onCreateViewHolder inflates one row layout into a
 * TenantUserViewHolder, and onBindViewHolder fills it, decides whether the right arrow shows, and
 * sends each row tap's position to the listener set through setOnItemClickListener.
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
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.bean.TenantUserInfo;

import java.util.ArrayList;

public class TenantUserActAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * Held by reference. It may be null, which getItemCount reports as zero rows.
     */
    private ArrayList<TenantUserInfo.Property> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set only in the constructor; together with each row's editable flag it decides whether the
     * arrow is shown.
     */
    private boolean mHasJoin;

    public TenantUserActAdapter(Context context, ArrayList<TenantUserInfo.Property> data,
                                boolean hasJoin) {
        mContext = context;
        mData = data;
        mHasJoin = hasJoin;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TenantUserViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.contact_item_tenant_user,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TenantUserViewHolder tenantUserViewHolder = (TenantUserViewHolder) holder;
        tenantUserViewHolder.tvPropertyKey.setText(mData.get(position).getPropertyKey());
        tenantUserViewHolder.tvPropertyValue.setText(mData.get(position).getPropertyValue());
        //如果是第一条数据隐藏顶部那条线，除了第一条数据其余的都显示
        tenantUserViewHolder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        //如果是最后一条数据才显示底部那条线，除了最后一条数据其余的都隐藏
        tenantUserViewHolder.borderBottom.setVisibility(position == mData.size() - 1 ? View.VISIBLE : View.GONE);
        // The arrow appears only when hasJoin is true and the property's editable flag equals 1.
        // Any other flag value, such as 0, hides it.
        if (mHasJoin && 1 == mData.get(position).getEditableFlag()){
            tenantUserViewHolder.ivRightArrow.setVisibility(View.VISIBLE);
        } else {
            tenantUserViewHolder.ivRightArrow.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on every bind, so a recycled view reports the
        // position it was last bound to.
        tenantUserViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The try/finally keeps onClick_EXIT paired with onClick_ENTER even if the
                // listener throws. With no listener set, a tap makes only these two calls.
                Callback.onClick_ENTER(v);
                try {
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(position);
                    }
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class TenantUserViewHolder extends RecyclerView.ViewHolder {
        private View borderTop;
        private View borderBottom;
        private TextView tvPropertyKey;
        private TextView tvPropertyValue;
        private ImageView ivRightArrow;

        public TenantUserViewHolder(View itemView) {
            super(itemView);
            borderTop = itemView.findViewById(R.id.catl_border_top);
            borderBottom = itemView.findViewById(R.id.catl_border_bottom);
            tvPropertyKey = itemView.findViewById(R.id.catl_tv_property_key);
            tvPropertyValue = itemView.findViewById(R.id.catl_tv_property_value);
            ivRightArrow = itemView.findViewById(R.id.catl_iv_right_arrow);
        }
    }


}
