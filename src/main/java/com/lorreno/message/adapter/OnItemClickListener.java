package com.lorreno.message.adapter;

/**
 * Receives the adapter position of the tapped row.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
