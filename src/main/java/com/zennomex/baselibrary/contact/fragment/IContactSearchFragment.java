package com.zennomex.baselibrary.contact.fragment;

import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IContactSearchFragment extends IBaseFragment {

    /**
     * A page of hits for keyword; more tells whether further pages exist.
     */
    void onContactSearch(boolean success, ContactSearch<ContactSearch.Employee> contactSearch, String keyword,
                         boolean loadMore, boolean more, String message);
}
