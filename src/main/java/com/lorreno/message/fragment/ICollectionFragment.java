/*
 * Callback contract through which CollectionFragment receives message pages and the result of
 * removing the message at a given list position.
 */
package com.lorreno.message.fragment;

import com.zennomex.baselibrary.dto.CollectionMessage;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface ICollectionFragment extends IBaseFragment {

    void onUnCollectMsg(boolean isSuccess, int longClickPosition, String message);

    void onMessages(boolean isSuccess, ArrayList<CollectionMessage> messages);
}
