/*
 * Row tap callback; onOperationClick defaults to doing nothing, so overriding it is optional.
 */
package com.lorreno.application.callback;

public interface OnItemClickListener {
    void onItemClick(int position);

    default void onOperationClick(int position,int operationType) {

    }
}
