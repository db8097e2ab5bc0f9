package com.lorreno.contact.activity;

import com.lorreno.contact.ImagePikerView;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.BusinessCards;

import java.util.ArrayList;

/**
 * 名片来源页面的Activity接口
 */
public interface IBackGroundImageSetActivity extends IBaseActivity {
    /**
     * 返回所有名片信息
     * @param cards
     */
    void onGetedAllCards(ArrayList<BusinessCards> cards);

    /**
     * 回填预览的图片
     * @param imagePiker
     * @param position
     */
    void setCurrentSelectedItem(ImagePikerView imagePiker, int position);

    /**
     * 点击cardsView的Item
     * @param position
     * @param imagePiker
     * @param card
     */
    void onItemSelected(int position,ImagePikerView imagePiker,BusinessCards card);
}
