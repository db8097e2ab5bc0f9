/*
 * Image option tile that shows a background picture, a name and a selected state with a border.
 * Attributes from the ImagePike styleable seed the image and the name at construction. setSelect
 * then toggles the check mark, the border padding and the border drawable together, and the select
 * flag mirrors what is shown. Until setSelect is first called, the views keep their layout
 * defaults while isSelect reports false. Touches report a click only when the finger lifts,
 * through the listener set with setOnclickListener.
 */
package com.lorreno.contact;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.utils.Utils;

/**
 * 带名称和选中状态的图片选择控件
 */
public class ImagePikerView extends LinearLayout {
    private View                    mView;
    private ImageView               mBg;
    private ImageView               mSelected;
    private  RelativeLayout       rltBorder;
    /** 背景图片 */
    private int                     mBgResource;
    /** 显示名称 */
    private TextView                mTextName;
    /** 名称 */
    private String                  tvName;
    /** 显示选择 */
    private boolean                 select = false;

    private OnClickListener         mListener;

    /**
     * Border widths are read once per instance: 1dp is used when the tile is selected and 0.5dp
     * when it is not.
     */
    int dp_1=Utils.getDimen(R.dimen.dp_1);
    int dp_0_5=Utils.getDimen(R.dimen.dp_0_5);



    public ImagePikerView(Context context) {
        this(context, null);
    }

    public ImagePikerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagePikerView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        // 读取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.ImagePike);

        tvName = typedArray.getString(R.styleable.ImagePike_textName);
        // The background resource is 0 when the attribute is absent.
        mBgResource = typedArray.getResourceId(R.styleable.ImagePike_backgroundImg, 0);

        // The array is recycled before inflating because both values have already been copied out.
        typedArray.recycle();
        // Inflating with this view as the root attaches the layout to it, so mView is this view
        // and lookups through either one find the same children.
        mView = LayoutInflater.from(context).inflate(R.layout.image_pike, this);
        mBg = (ImageView) mView.findViewById(R.id.catl_iv_bg);
        mSelected = (ImageView) mView.findViewById(R.id.catl_iv_selected);
        mTextName = (TextView) mView.findViewById(R.id.catl_tv_name);
        rltBorder=(RelativeLayout) findViewById(R.id.catl_rlt_border);
        //初始化赋值
        mBg.setImageResource(mBgResource);
        mTextName.setText(tvName);
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        if (!select) {
            mSelected.setVisibility(GONE);
            rltBorder.setPadding(dp_0_5,dp_0_5,dp_0_5,dp_0_5);
            rltBorder.setBackgroundResource(R.drawable.shape_transparent);
        } else {

            mSelected.setVisibility(VISIBLE);
            rltBorder.setPadding(dp_1,dp_1,dp_1,dp_1);
            rltBorder.setBackgroundResource(R.drawable.shape_blue);
        }
        this.select = select;
    }

    public void setmBgResource(int mBgResource) {
        this.mBgResource = mBgResource;
        mBg.setImageResource(mBgResource);
    }

    public int getmBgResource() {
        return mBgResource;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event returns true so the view keeps receiving the gesture. A lift calls mListener
        // once, and other actions get the default handling. Because super is skipped on ACTION_UP,
        // a listener set with the standard setOnClickListener does not fire.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mListener != null) {
                mListener.onClick(this);
            }
        } else {
            super.onTouchEvent(event);
        }

        return true;
    }

    public void setOnclickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    public void setmTextName(String name) {
        mTextName.setText(name);
    }

}
