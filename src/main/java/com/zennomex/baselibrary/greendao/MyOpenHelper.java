/*
 * Applies schema changes when an existing database file is opened at a newer version. The
 * inherited OpenHelper supplies SCHEMA_VERSION and creates all tables on first open, while
 * onUpgrade picks which DAO classes to pass to MigrationHelper based on the version stored in the
 * database.
 */
package com.zennomex.baselibrary.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennomex.baselibrary.greendao.gen.ContactDao;
import com.zennomex.baselibrary.greendao.gen.DBCacheDao;
import com.zennomex.baselibrary.greendao.gen.DaoMaster;
import com.zennomex.baselibrary.greendao.gen.OftenContactDao;
import com.zennomex.baselibrary.greendao.gen.TConversationInfoDao;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {
    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // A target version equal to or above the stored one proceeds. A lower target aborts
        // opening the database with an exception and runs no migration.
        if (newVersion >= oldVersion) {
            // Each case group ends in break, so only one branch runs. For example, a database
            // stored at version 40 and opened at 48 migrates only the Contact and OftenContact DAO
            // classes.
            switch (oldVersion) {
                case 11:case 12:case 13:case 14:case 15:case 16:case 17:case 18:case 19:case 20:
                case 21:case 22:case 23:case 24:case 25:case 26:case 27:case 28:case 29:case 30:
                case 31:case 32:case 33:case 34:case 35:case 36:case 37:case 38:
                    MigrationHelper.getInstance().migrate(db, ContactDao.class);
                    break;
                case 39:case 40:
                    MigrationHelper.getInstance().migrate(db, ContactDao.class,
                            OftenContactDao.class);
                    break;
                case 41:case 42:case 43:case 44:case 45:case 46:
                    MigrationHelper.getInstance().migrate(db, ContactDao.class,
                            OftenContactDao.class, TConversationInfoDao.class);
                    break;
                case 47:
                    // From version 47 only the DBCache table is created and nothing is migrated.
                    // Passing false leaves the CREATE statement without an IF NOT EXISTS guard.
                    DBCacheDao.createTable(db, false);
                    break;
                default:
                    // Versions below 11, and any other version not listed, call migrate with no
                    // DAO classes.
                    MigrationHelper.getInstance().migrate(db);
                    break;
            }
        } else {
            throw new RuntimeException("Database newVersion can't be small than old version");
        }
    }
}
