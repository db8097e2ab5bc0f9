/*
 * Presents seven color swatches inflated from a layout into this LinearLayout and lets the user
 * pick one. A tap on any swatch marks just that swatch selected, stores its main color and reports
 * it to an optional listener; getSelectedColor returns the stored color, which stays red5 until
 * the first tap.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class ColorSelector extends LinearLayout {
    private View mView;
    private ColorView cvWhite;
    private ColorView cvBlack;
    private ColorView cvRed;
    private ColorView cvOrange;
    private ColorView cvGreen;
    private ColorView cvBlue;
    private ColorView cvPurple;
    private ColorSelectedListener colorSelectedListener;
    private int mColor = Utils.getColor(R.color.red5);

    public ColorSelector(Context context) {
        this(context, null);
    }

    public ColorSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's views to this layout, so init can find
        // the swatches with findViewById; the ids must resolve to ColorView.
        this.mView = LayoutInflater.from(context).inflate(R.layout.base_view_color_selector, this);
        init();
    }

    private void init() {
        cvWhite = (ColorView) findViewById(R.id.cv_white);
        cvWhite.setOnClickListener(v -> onColorSelector(v));
        cvBlack = (ColorView) findViewById(R.id.cv_black);
        cvBlack.setOnClickListener(v -> onColorSelector(v));
        cvRed = (ColorView) findViewById(R.id.cv_red);
        cvRed.setOnClickListener(v -> onColorSelector(v));
        cvOrange = (ColorView) findViewById(R.id.cv_orange);
        cvOrange.setOnClickListener(v -> onColorSelector(v));
        cvGreen = (ColorView) findViewById(R.id.cv_green);
        cvGreen.setOnClickListener(v -> onColorSelector(v));
        cvBlue = (ColorView) findViewById(R.id.cv_blue);
        cvBlue.setOnClickListener(v -> onColorSelector(v));
        cvPurple = (ColorView) findViewById(R.id.cv_purple);
        cvPurple.setOnClickListener(v -> onColorSelector(v));
    }

    /**
     * reset runs first, so a view that is not one of the seven swatches clears every selection.
     * The listener is called before mColor is updated, so getSelectedColor inside the callback
     * still returns the previous color.
     */
    public void onColorSelector(View view) {
        reset(view);
        if (view instanceof ColorView) {
            int color = ((ColorView) view).getMainColor();
            if (colorSelectedListener != null) {
                colorSelectedListener.onColorSelected(color);
            }
            mColor = color;
        }

    }

    public int getSelectedColor() {
        return mColor;
    }


    /**
     * Reference comparison: the tapped swatch alone ends up selected and the others are cleared.
     */
    private void reset(View view) {
        cvWhite.setSelected(view == cvWhite);
        cvBlack.setSelected(view == cvBlack);
        cvRed.setSelected(view == cvRed);
        cvOrange.setSelected(view == cvOrange);
        cvGreen.setSelected(view == cvGreen);
        cvBlue.setSelected(view == cvBlue);
        cvPurple.setSelected(view == cvPurple);
    }

    public void setColorSelectedListener(ColorSelectedListener colorSelectedListener) {
        this.colorSelectedListener = colorSelectedListener;
    }

    public interface ColorSelectedListener {
        void onColorSelected(int mainColor);
    }
}
