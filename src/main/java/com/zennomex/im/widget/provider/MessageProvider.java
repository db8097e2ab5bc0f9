package com.zennomex.im.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennomex.im.model.MessageType;

/**
 * Draws the content of one message kind in a chat row; its class carries a ProviderTag.
 */
public abstract class MessageProvider<T extends MessageType> {

    public abstract View newView(Context context, ViewGroup group);

    public abstract void bindView(View view, T message);

    /**
     * A tap on the content; nothing by default.
     */
    public void onItemClick(View view, int position, T message) {
    }
}
