/*
 * Maps DBCache key-value records to the DBCACHE table through greenDAO with a Long rowid key. The
 * bindValues overloads push id, key, value and update time into statement parameters 1 to 4,
 * readEntity reads them back from cursor offsets 0 to 3, and updateKeyAfterInsert records the new
 * rowid in the entity.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zennomex.baselibrary.greendao.bean.DBCache;

/**
 * DAO for table "DBCACHE".
 */
public class DBCacheDao extends AbstractDao<DBCache, Long> {

    public static final String TABLENAME = "DBCACHE";

    /**
     * Properties of entity DBCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * KEY is plain TEXT with no UNIQUE constraint, so the same cache key can be stored in
         * several rows, and a lookup by Properties.Key may return more than one.
         */
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        /**
         * A boxed Long mapped to an INTEGER column, so a row may have no update time.
         */
        public final static Property UpdateTime = new Property(3, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public DBCacheDao(DaoConfig config) {
        super(config);
    }

    public DBCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, which makes repeated schema creation harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBCACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"VALUE\" TEXT," + // 2: value
                "\"UPDATE_TIME\" INTEGER);"); // 3: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing false omits IF EXISTS, so dropping an absent table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBCache entity) {
        // Clears earlier bindings because null fields are skipped; for example, an entity with a
        // null value saved after one with value "a" would otherwise store "a" again.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // A present update time binds at index 4, which is ordinal 3 plus one; null leaves the
            // column NULL.
            stmt.bindLong(4, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBCache entity) {
        // Mirror of the overload above for the platform SQLiteStatement; edit both together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull first keeps a NULL _id from being read as a number, so it maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBCache readEntity(Cursor cursor, int offset) {
        // Offsets are added to the given start; at offset 0, column 3 becomes updateTime.
        DBCache entity = new DBCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBCache entity, int offset) {
        // Overwrites every field of an existing entity from the same offsets, including setting
        // nulls.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(DBCache entity, long rowId) {
        // Writes the rowid SQLite assigned, so the entity can be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBCache entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBCache entity) {
        // Dereferences entity, so a null argument throws, whereas getKey above returns null
        // instead.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
