/*
 * View contract for ContactFragment; its presenter delivers the main-tenant contact list, or a
 * failure message, through the single callback.
 */
package com.lorreno.contact.fragment;

import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IContactFragment extends IBaseFragment {

    void onMainContactList(boolean success, ArrayList<ContactMain> contactMains, String message);

}
