/*
 * Draws a horizontal page indicator: a track line in one color and a slot-wide segment in another
 * color that slides as a ViewPager scrolls. The width comes from the page count given to setNum,
 * with dp_20 per page plus dp_3 on each side. The measured height is kept, and both lines are
 * drawn at its vertical middle. setUpWithViewPager registers the listener that moves the segment.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class IndicatorView extends View {
    private static final String TAG = "IndicatorView";
    private int num = 0;
    private Paint mPaint;
    private int width;
    /**
     * Left end of the highlighted segment. It starts at the first slot and is reset there by
     * setNum.
     */
    private int startX = Utils.getDimen(R.dimen.dp_3);
    private int midHeight;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setNum(int num) {
        this.num = num;
        // Moves the segment back to the first slot and calls requestLayout, so onMeasure sizes the
        // view again for the new count.
        setMeasuredDimension(width(), getMeasuredHeight());
        startX = Utils.getDimen(R.dimen.dp_3);
        width = width();
        requestLayout();
        postInvalidate();
    }

    private int width() {
        // For example, num 4 gives 4 × dp_20 + 2 × dp_3; with num 0 only the two margins are left.
        return num * Utils.getDimen(R.dimen.dp_20) + Utils.getDimen(R.dimen.dp_3) * 2;
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is dp_3 wide with round caps, and each cap reaches half that width past the
        // line end. The dp_3 margins leave room for the caps.
        mPaint.setStrokeWidth(Utils.getDimen(R.dimen.dp_3));
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width from the measure spec is replaced by the page-based width, while the height
        // chosen by super.onMeasure is kept.
        setMeasuredDimension(width(), getMeasuredHeight());
        width = width();
        midHeight = getMeasuredHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Utils.getColor(R.color.app_page_enable_color));
        canvas.drawLine(Utils.getDimen(R.dimen.dp_3), midHeight, width - Utils.getDimen(R.dimen.dp_3), midHeight, mPaint);
        mPaint.setColor(Utils.getColor(R.color.app_page_color));
        canvas.drawLine(startX, midHeight, startX + Utils.getDimen(R.dimen.dp_20), midHeight, mPaint);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The segment moves dp_20 per page of scroll. For example, position 1 with offset 0.25
            // puts it at dp_3 + 1.25 × dp_20.
            startX = Utils.getDimen(R.dimen.dp_3) + (int) (Utils.getDimen(R.dimen.dp_20) * (position + positionOffset));
            postInvalidate();
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 将ViewPage监听合并
     *
     * @param viewPager
     */
    public void setUpWithViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }
}
