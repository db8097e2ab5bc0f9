package com.zennomex.im;

import android.content.Context;

/**
 * Small helpers of the chat views.
 */
public class HIMUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
