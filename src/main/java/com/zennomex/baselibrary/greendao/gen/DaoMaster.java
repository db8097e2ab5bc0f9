/*
 * Holds the schema version and a fixed list of eleven DAO classes. The constructor registers each
 * DAO class with the base master, which fills the per-DAO config map that newSession hands to
 * every DaoSession. The static helpers create or drop all eleven tables in one fixed order.
 * OpenHelper ties SCHEMA_VERSION into the Android open and upgrade cycle and creates every table
 * on a fresh database. DevOpenHelper handles an upgrade by dropping and recreating everything, so
 * stored rows are lost.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 48): 管理所有可用的DAO对象,
 * 以便于创建表或者删除表,也可以取得DaoSession
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed to the open helpers as the database version. Raising it sends every
     * older database through the chosen helper's onUpgrade, with the stored number as oldVersion.
     */
    public static final int SCHEMA_VERSION = 48;

    /** 创建所有数据库表 */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each statement carries IF NOT EXISTS and existing tables are
        // skipped. With false, creation fails as soon as a table is already present.
        DBCacheDao.createTable(db, ifNotExists);
        TConversationInfoDao.createTable(db, ifNotExists);
        TMessageDao.createTable(db, ifNotExists);
        TApplicationDao.createTable(db, ifNotExists);
        TMessageGroupDao.createTable(db, ifNotExists);
        TAdsForbiddenDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        TDownloadFileDao.createTable(db, ifNotExists);
        OftenContactDao.createTable(db, ifNotExists);
        TAdsInfoDao.createTable(db, ifNotExists);
        EmployeeDao.createTable(db, ifNotExists);
    }

    /** 删除所有数据库表 */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a missing table does not stop the drop; DevOpenHelper passes true
        // for this reason.
        DBCacheDao.dropTable(db, ifExists);
        TConversationInfoDao.dropTable(db, ifExists);
        TMessageDao.dropTable(db, ifExists);
        TApplicationDao.dropTable(db, ifExists);
        TMessageGroupDao.dropTable(db, ifExists);
        TAdsForbiddenDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        TDownloadFileDao.dropTable(db, ifExists);
        OftenContactDao.dropTable(db, ifExists);
        TAdsInfoDao.dropTable(db, ifExists);
        EmployeeDao.dropTable(db, ifExists);
    }

    /** 创建DevOpenHelper及DaoMaster */
    public static DaoSession newDevSession(Context context, String name) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, name);
        // Opening the writable database is the step that runs onCreate or onUpgrade. With
        // DevOpenHelper, an older database is wiped at this point.
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a plain Android SQLiteDatabase in the greenDAO Database interface and delegates to
        // the other constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each call adds a DaoConfig for the class to daoConfigMap, keyed by the DAO class, and
        // DaoSession later reads it by that key. The order matches createAllTables.
        registerDaoClass(DBCacheDao.class);
        registerDaoClass(TConversationInfoDao.class);
        registerDaoClass(TMessageDao.class);
        registerDaoClass(TApplicationDao.class);
        registerDaoClass(TMessageGroupDao.class);
        registerDaoClass(TAdsForbiddenDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(TDownloadFileDao.class);
        registerDaoClass(OftenContactDao.class);
        registerDaoClass(TAdsInfoDao.class);
        registerDaoClass(EmployeeDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses session-scoped identity caching, so within one session, loading the same key
        // returns the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only for a database file with no stored version yet, so tables are created
            // without IF NOT EXISTS.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped before onCreate so that the unguarded CREATE statements in
            // createAllTables do not hit tables that already exist.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
