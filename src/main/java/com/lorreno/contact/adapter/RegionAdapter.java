/*
 * Shows an alphabetical region list in which type 0 entries are letter headers and types 1 and 2
 * are region rows. Headers show their quick index letter and region rows their display name. A
 * region row directly under a header hides its top border. getLetterPosition lets a letter index
 * scroll to a header, and taps on any row, header or region, go to the listener.
 */
package com.lorreno.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.bean.Region;

import java.util.ArrayList;

public class RegionAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<Region> mData;
    private OnItemClickListener onItemClickListener;

    public RegionAdapter(Context context, ArrayList<Region> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Types 0, 1 and 2 are the only ones given a holder.
        if (type == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.contact_item_abc, viewGroup, false);
            return new ABCViewHolder(view);
        } else if (type == 1 || type == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.contact_item_region, viewGroup, false);
            return new RegionViewHolder(view);
        } else {
            return null;
        }
    }

    /**
     * Scans from the top and returns the index of the first header whose quick index equals
     * letter, or -1 when no header matches. For data [A, Abc, B, Bcd] and "B" it returns 2.
     */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getType() == 0) {
                if (letter.equals(mData.get(i).getQuickIndex())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == 0) {
            ABCViewHolder holder = (ABCViewHolder) viewHolder;
            holder.tvChar.setText(mData.get(position).getQuickIndex());
        } else if (getItemViewType(position) == 2 || getItemViewType(position) == 1) {
            RegionViewHolder holder = (RegionViewHolder) viewHolder;
            holder.tvRegion.setText(mData.get(position).getShowName());

            // The first row has no row above it, so it keeps its top border.
            if (position > 0 && mData.get(position - 1).getType() == 0) {
                holder.vTop.setVisibility(View.GONE);
            } else {
                holder.vTop.setVisibility(View.VISIBLE);
            }
        }

        // Headers get the listener too, so a listener receives header positions as well as region
        // positions, each as captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    private final class ABCViewHolder extends RecyclerView.ViewHolder {
        private TextView tvChar;

        public ABCViewHolder(View itemView) {
            super(itemView);
            tvChar = (TextView) itemView.findViewById(R.id.catl_tv_char);
        }
    }

    private final class RegionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRegion;
        private View vTop;

        public RegionViewHolder(View itemView) {
            super(itemView);
            tvRegion = (TextView) itemView.findViewById(R.id.catl_tv_region);
            vTop = itemView.findViewById(R.id.catl_border_top);
        }
    }
}
