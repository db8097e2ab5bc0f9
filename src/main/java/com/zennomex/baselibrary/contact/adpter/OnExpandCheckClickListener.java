package com.zennomex.baselibrary.contact.adpter;

/**
 * Receives the group and child of the expandable-list row whose check box was tapped.
 */
public interface OnExpandCheckClickListener {
    void onCheckClick(int groupPosition, int childPosition, boolean checked);
}
