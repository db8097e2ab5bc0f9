package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;

import java.util.ArrayList;

/**
 * The groups of the list; msg is set when loading failed.
 */
public interface IMyGroupAct extends IBaseActivity {

    void onGroupList(boolean success, ArrayList<IMGroupInfo> imGroupInfos, String msg);
}
