/*
 * Exposes this module's contact screen and profile screen through the shared IContactProvider
 * interface, registered under an ARouter path so other modules can look it up. Each getter returns
 * a fresh fragment instance, and init does nothing.
 */
package com.lorreno.contact;

import android.content.Context;

import com.lorreno.contact.fragment.ContactFragment;
import com.lorreno.contact.fragment.MeFragment;
import com.zennomex.baselibrary.communication.IContactProvider;
import com.zennomex.baselibrary.fragment.BaseFragment;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/contact/contactprovider")
public class ContactProvider implements IContactProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public BaseFragment getContactFragment() {
        return ContactFragment.newInstance();
    }

    @Override
    public BaseFragment getMeFragment() {
        return MeFragment.newInstance();
    }
}
