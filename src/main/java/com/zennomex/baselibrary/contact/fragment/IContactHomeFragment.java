/*
 * Receives the home presenter's first-page entries; on failure the list is null and message holds
 * the error.
 */
package com.zennomex.baselibrary.contact.fragment;

import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IContactHomeFragment extends IBaseFragment {

    void onMainContactList(boolean success, ArrayList<ContactBean> contactBeans, String message);
}
