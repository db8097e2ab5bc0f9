package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * The rounded card a home page app is shown in.
 */
public class EventCardView extends CardView {

    public EventCardView(Context context) {
        super(context);
    }

    public EventCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
