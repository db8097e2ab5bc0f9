package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

/**
 * The watermark over pages that show colleagues' data: the signed-in account and the tenant of the
 * page, repeated at a slant, drawn when the app setting turns it on.
 */
public class WatermarkView extends View {

    /**
     * The tenant of the page last opened; the screens set it before they are laid out.
     */
    public static String tenantId;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String pageTenantId;
    private boolean tenantCaptured;

    public WatermarkView(Context context) {
        this(context, null);
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(30, 0, 0, 0));
        paint.setTextSize(Utils.dp2px(14));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppVersionResponse settings = Hippius.getConfig("global_set_info");
        if (settings == null || !"Y".equals(settings.getWatermark())) {
            return;
        }
        if (!tenantCaptured) {
            pageTenantId = tenantId;
            tenantCaptured = true;
        }
        String text = Hippius.getLoginAccount() + (StringUtils.isEmpty(pageTenantId) ? "" : " " + pageTenantId);
        int step = Utils.dp2px(120);
        canvas.save();
        canvas.rotate(-30, getWidth() / 2f, getHeight() / 2f);
        for (int y = -getHeight(); y < getHeight() * 2; y += step) {
            for (int x = -getWidth(); x < getWidth() * 2; x += step * 2) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }
}
