/*
 * Shows the organization list in a full-width popup. Its height is the row count times one item
 * height plus a quarter item. When shown as a drop-down, the card slides down from a position
 * above its own height. On dismiss it slides back up, and the popup closes through
 * dismiss(boolean) only when that animation ends. Row clicks go to the caller's listener on the
 * list.
 */
package com.lorreno.application.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.cardview.widget.CardView;

import com.lorreno.application.R;
import com.zennomex.baselibrary.bean.Organization;

import java.util.ArrayList;

public class OrgPopupWindow extends PopupWindow {

    private static final String TAG = "OrgPopupWindow";
    private ListView lsvOrg;
    private OrgPopupAdapter mAdapter;
    private CardView cardView;
    private int itemHeight ;
    private int height ;
    private Organization currentOrg;

    public OrgPopupWindow(Context context, ArrayList<Organization> organizations, Organization currentOrg) {
        View customView = LayoutInflater.from(context).inflate(R.layout.app_popupwindow_org, null);
        cardView = customView.findViewById(R.id.catl_cardview_container);

        lsvOrg = customView.findViewById(R.id.catl_lsv_org);

        setContentView(customView);//加载视图
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        itemHeight = (int) context.getResources().getDimension(R.dimen.dp_44);
        // For example, 3 organizations with an item height of 132 px give 3 * 132 + 33 = 429 px.
        // An empty list leaves only the quarter item.
        height = organizations.size()*itemHeight + (itemHeight/4);

        setHeight(height);//设置pop窗体高度
        // The card starts fully above the window, so the show animation has the whole height to
        // travel to zero.
        cardView.setTranslationY(-height);

        setFocusable(true);//设置可以获取焦点可以点击pop中的空间
        setOutsideTouchable(true);//在pop窗体外触摸会有响应
        setBackgroundDrawable(new BitmapDrawable());//透明背景

        mAdapter = new OrgPopupAdapter(context, organizations, currentOrg);
        lsvOrg.setAdapter(mAdapter);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {

        super.showAsDropDown(anchor, xoff, yoff);

        cardView.animate()
                .translationY(0f)
                .setDuration(200)
                .setListener(null)
                .start();
    }

    @Override
    public void dismiss() {
        cardView.animate()
                .translationY(-height)
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Closes the popup only after the slide-up finishes. A cancelled animation
                        // leaves it open.
                        dismiss(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();

    }

    /**
     * 给 listView 添加点击事件
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        lsvOrg.setOnItemClickListener(itemClickListener);
    }

    /**
     * Closes at once without animation. The flag is not read, so either value gives the same
     * result.
     */
    public void dismiss(boolean noAnim) {
        super.dismiss();
    }

}
