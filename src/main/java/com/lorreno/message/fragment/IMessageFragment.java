/*
 * Callbacks a message screen gives its presenter: the loaded group list with a message text, the
 * outcome of clearing unread counts, and whether the fragment is visible.
 */
package com.lorreno.message.fragment;

import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IMessageFragment extends IBaseFragment {
    void onMessageGroupList(ArrayList<MsgGroupInfo> messages,
                            String message);
    void onCleanUnreadResult(boolean isSuccess,String message);

    boolean getFragmentVisible();
}
