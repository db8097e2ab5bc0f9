package com.zennomex.baselibrary.greendao;

import android.content.Context;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.greendao.gen.DaoMaster;
import com.zennomex.baselibrary.greendao.gen.DaoSession;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds the one DaoSession of the app, opened on first use through MyOpenHelper.
 */
public class GreenDaoManager {
    public static final String DB_NAME = "hippius.db";

    private static volatile GreenDaoManager instance;

    private DaoSession mDaoSession;
    // The context the session was opened with. A new application context (a restarted process, or
    // a new test application) gets a new session instead of one bound to a closed database.
    private Context mContext;

    private GreenDaoManager() {
    }

    public static GreenDaoManager getInstance() {
        if (instance == null) {
            synchronized (GreenDaoManager.class) {
                if (instance == null) {
                    instance = new GreenDaoManager();
                }
            }
        }
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        Context context = Hippius.getApplicationContext();
        if (mDaoSession == null || context != mContext) {
            MyOpenHelper helper = new MyOpenHelper(context, DB_NAME, null);
            DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
            // no identity scope: each query hands out its own objects, which callers change in place
            mDaoSession = daoMaster.newSession(IdentityScopeType.None);
            mContext = context;
        }
        return mDaoSession;
    }
}
