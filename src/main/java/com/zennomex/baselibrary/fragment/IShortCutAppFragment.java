package com.zennomex.baselibrary.fragment;

import com.zennomex.baselibrary.bean.Organization;

/**
 * A page holding app cards (ShortcutAppView); a card's page asks it to grow or shrink.
 */
public interface IShortCutAppFragment {

    void fullScreenWeb(int position);

    void smallScreenWeb();

    void setScreenWebHeight(int position, int height);

    boolean onBackPressedSupport();

    String getTenantId();

    Organization getOrganization();
}
