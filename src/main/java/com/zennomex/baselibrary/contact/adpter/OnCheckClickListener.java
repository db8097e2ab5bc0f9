package com.zennomex.baselibrary.contact.adpter;

/**
 * Receives the position of the row whose check box was tapped and its new state.
 */
public interface OnCheckClickListener {
    void onCheckClick(int position, boolean checked);
}
