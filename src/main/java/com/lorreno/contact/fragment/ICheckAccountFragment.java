/*
 * Single callback reporting an account check: a success flag, the resulting LastCheckKey and a
 * message.
 */
package com.lorreno.contact.fragment;

import com.zennomex.baselibrary.dto.LastCheckKey;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface ICheckAccountFragment extends IBaseFragment {
    void onCheckAccount(boolean success, LastCheckKey lastCheckKey, String message);
}
