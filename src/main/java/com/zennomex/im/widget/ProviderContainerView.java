package com.zennomex.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zennomex.im.R;
import com.zennomex.im.widget.provider.MessageProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The content slot of a chat row: holds the view of the provider that draws the row's message,
 * one view per provider, and the bubble of a received, sent or centred message.
 */
public class ProviderContainerView extends FrameLayout {

    private final Map<MessageProvider, View> views = new HashMap<>();

    public ProviderContainerView(Context context) {
        super(context);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View inflate(MessageProvider provider) {
        View view = views.get(provider);
        if (view == null) {
            view = provider.newView(getContext(), this);
            views.put(provider, view);
        }
        if (view.getParent() != this) {
            removeAllViews();
            addView(view);
        }
        return view;
    }

    public void containerViewLeft() {
        setBackgroundResource(R.drawable.him_bubble_left);
    }

    public void containerViewRight() {
        setBackgroundResource(R.drawable.him_bubble_right);
    }

    public void containerViewCenter() {
        setBackgroundResource(0);
    }
}
