/*
 * Callback that receives the adapter position of a tapped row.
 */
package com.lorreno.contact.adapter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
