/*
 * Shows saved search strings as a list, one tag per row, and passes a tapped row's position to an
 * optional OnItemClickListener.
 */
package com.lorreno.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.application.R;
import com.lorreno.application.callback.OnItemClickListener;

import java.util.ArrayList;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    private static final String TAG = "SearchHistoryAdapter";

    private ArrayList<String> mData;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    /**
     * The list is kept by reference; changes to it appear only after the caller notifies this
     * adapter.
     */
    public SearchHistoryAdapter(Context context, ArrayList<String> data){
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_item_search_history, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Only the tag text takes clicks, not the whole row; the listener gets the position captured
     * at bind time, and with no listener set taps do nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder is the only source of holders and always
        // creates this class.
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tvTag.setText(mData.get(position));
        viewHolder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private final class  ViewHolder extends RecyclerView.ViewHolder{

        TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.catl_tv_tag);
        }
    }
}
