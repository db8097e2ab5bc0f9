/*
 * Receives one unit's details; after a network error unitInfo is null and message explains why.
 */
package com.zennomex.baselibrary.contact.fragment;

import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IContactListFragment extends IBaseFragment {

    void onUnitInfo(boolean success, UnitInfo unitInfo, String message);
}
