package com.zennomex.baselibrary.contact.fragment;

import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IContactSelectFragment extends IBaseFragment {

    /**
     * The picked colleagues with the members of the picked units, or the reason they could not
     * be gathered.
     */
    void onSelectedUsers(boolean success, ArrayList<UnitInfo.Employee> employees, String message);
}
