package com.lorreno.message.adapter;

/**
 * Receives taps and long presses on a row, by adapter position.
 */
public interface OnLongItemClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
