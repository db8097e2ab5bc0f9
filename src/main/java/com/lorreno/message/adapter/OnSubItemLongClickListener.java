package com.lorreno.message.adapter;

/**
 * Also receives taps and long presses on the items inside a row (the articles of a rich-text or
 * link message); childPosition is the item's index in the message.
 */
public interface OnSubItemLongClickListener extends OnLongItemClickListener {
    void onChildClickListener(int position, int childPosition);

    void onChildLongClickListener(int position, int childPosition);
}
