/*
 * Shows the business-card backgrounds in a RecyclerView, loading each card image with Glide into
 * an ImagePikerView row that also carries the card name. The constructor reads the saved
 * background URL once from a per-user preferences file. Each bind compares the card image with
 * that URL to mark the selected row. Taps go to the BackGroundImageSetActivity given through
 * setActivity.
 */
package com.lorreno.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorreno.contact.ImagePikerView;
import com.lorreno.contact.R;
import com.lorreno.contact.activity.BackGroundImageSetActivity;
import com.zennomex.baselibrary.bean.BusinessCards;
import com.zennomex.baselibrary.config.SPConfig;

import java.util.List;

public class BusinessCardsAdapter extends RecyclerView.Adapter<BusinessCardsAdapter.BussinessViewHolder> {

    private List<BusinessCards> mData;
    private Context mContext;
    private BackGroundImageSetActivity mActivity;
    /**
     * Saved background URL, set only in the constructor, so a later preference change shows up
     * only in a new adapter.
     */
    private String mUrl = "";

    public BusinessCardsAdapter(Context context, List<BusinessCards> data) {
        this.mContext = context;
        this.mData = data;
        mUrl = getBgResultUrl();
    }

    @NonNull
    @Override
    public BussinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.contact_item_card_bg,
                parent, false);
        return new BussinessViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BussinessViewHolder holder, final int position) {
        // The holder's picker view takes the name and selection, while the inner image view found
        // inside it takes the Glide image.
        final ImagePikerView itemView = holder.imagePikerView;

        Glide.with(mContext).load(mData.get(position).getCardImage()).into(holder.getIv_bg());
        itemView.setmTextName(mData.get(position).getCardName());
        itemView.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity != null) {
                    mData.get(position).getId();
                    mData.get(position).getCardImage();
                    // Hands the tapped position, its view and its card bean to the activity.
                    mActivity.onItemSelected(position, itemView, mData.get(position));
                }
            }
        });

        // Mark the card whose image is the currently saved background
        if (mData.get(position).getCardImage().equals(mUrl)) {
            itemView.setSelect(true);
            // Reports the matching view and position to the activity; this dereferences mActivity,
            // so setActivity must come before a matching row is bound.
            mActivity.setCurrentSelectedItem(itemView, position);
        } else {
            // Recycled holders may still show an earlier selection, so the flag is cleared
            // explicitly.
            itemView.setSelect(false);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setActivity(BackGroundImageSetActivity activity) {
        this.mActivity = activity;
    }

    class BussinessViewHolder extends RecyclerView.ViewHolder {
        private ImagePikerView imagePikerView;
        private ImageView iv_bg;

        public BussinessViewHolder(@NonNull View itemView) {
            super(itemView);
            imagePikerView = itemView.findViewById(R.id.catl_ipv);
            iv_bg = imagePikerView.findViewById(R.id.catl_iv_bg);
        }

        public ImageView getIv_bg() {
            return iv_bg;
        }
    }

    private String getBgResultUrl() {
        // The file name is the user id followed by bg_resource, so each user keeps a separate
        // saved background; a missing bg_url gives an empty string.
        return mContext.getSharedPreferences(getUserId() + "bg_resource", Context.MODE_PRIVATE).getString("bg_url", "");
    }

    private String getUserId() {
        return SPConfig.getString("sp_userid", "");
    }
}
