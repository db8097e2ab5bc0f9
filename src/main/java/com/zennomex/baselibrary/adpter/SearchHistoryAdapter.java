/*
 * Shows a list of strings, each as a single tag view, and reports the position of a tapped tag to
 * an optional listener. The adapter reads the list passed to its constructor directly, so changes
 * the caller makes to that list are what getItemCount and binding see.
 */
package com.zennomex.baselibrary.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.contact.adpter.OnItemClickListener;

import java.util.ArrayList;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    private static final String TAG = "SearchHistoryAdapter";
    private Context mContext;
    private ArrayList<String> mData;
    private OnItemClickListener onItemClickListener;

    public SearchHistoryAdapter(Context mContext, ArrayList<String> mData) {
        this.mContext = mContext;
        // The caller's list is stored by reference; it must not be null, because getItemCount
        // calls size on it.
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.base_item_search_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTag.setText(mData.get(position));

        // Only the tag text view is clickable, not the whole row. The listener receives the
        // position captured at bind time.
        viewHolder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * onBindViewHolder casts every holder to this type, which holds because onCreateViewHolder
     * creates no other.
     */
    private final class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }
}
