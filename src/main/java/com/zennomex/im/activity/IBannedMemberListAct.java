package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;

import java.util.ArrayList;

/**
 * The chosen members were muted (memberList), or not.
 */
public interface IBannedMemberListAct extends IBaseActivity {

    void onBindMemberFinish(boolean success, ArrayList<IMGroupInfo.User> memberList);
}
