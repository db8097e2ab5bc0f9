package com.zennomex.im.adapter;

/**
 * Receives the adapter position of the tapped row.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
