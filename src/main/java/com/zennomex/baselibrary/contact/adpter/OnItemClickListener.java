package com.zennomex.baselibrary.contact.adpter;

/**
 * Receives the adapter position of the tapped row.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
