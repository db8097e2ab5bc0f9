package com.zennomex.im.activity;

/**
 * The pictures screen: the ticked pictures changed.
 */
public interface IImgVideoActivity {

    void updateSelected();
}
