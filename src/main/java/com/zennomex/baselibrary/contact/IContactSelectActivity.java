package com.zennomex.baselibrary.contact;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.UnitInfo;

import java.util.ArrayList;

/**
 * A screen hosting the colleague picker; it gets the picked colleagues when the user confirms.
 */
public interface IContactSelectActivity extends IBaseActivity {

    void onUserResult(ArrayList<UnitInfo.Employee> employees);
}
