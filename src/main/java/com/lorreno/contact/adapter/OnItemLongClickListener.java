/*
 * Adds a long-press callback on top of the plain click callback.
 */
package com.lorreno.contact.adapter;

public interface OnItemLongClickListener extends OnItemClickListener {
    void onItemLongClick(int position);
}
