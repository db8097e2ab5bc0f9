/*
 * Contract for drag reordering: a move carries both adapter positions, while select and clear mark
 * the start and end of a gesture.
 */
package com.lorreno.application.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface IItemTouchAdapter {
    /**
     * 当Item移动时回调，回调是adapter数据要更换到更改的位置
     */
    void onItemMove(RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition);

    /**
     * 选择的Item的状态改变时回调
     */
    void onItemSelect(RecyclerView.ViewHolder viewHolder);

    /**
     * 用户交互结束时回调
     */
    void onItemClear(RecyclerView.ViewHolder viewHolder);
}
