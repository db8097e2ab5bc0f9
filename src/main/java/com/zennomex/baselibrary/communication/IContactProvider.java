package com.zennomex.baselibrary.communication;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zennomex.baselibrary.fragment.BaseFragment;

/**
 * The contacts module's pages for the other modules, registered with ARouter at
 * "/contact/contactprovider".
 */
public interface IContactProvider extends IProvider {

    BaseFragment getContactFragment();

    BaseFragment getMeFragment();
}
