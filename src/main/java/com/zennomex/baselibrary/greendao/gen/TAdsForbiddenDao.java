package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zennomex.baselibrary.greendao.bean.TAdsForbidden;

/**
 * DAO for table "TADS_FORBIDDEN".
 */
public class TAdsForbiddenDao extends AbstractDao<TAdsForbidden, Long> {

    public static final String TABLENAME = "TADS_FORBIDDEN";

    /**
     * Properties of entity TAdsForbidden.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AdsId = new Property(1, String.class, "adsId", false, "ADS_ID");
    }

    public TAdsForbiddenDao(DaoConfig config) {
        super(config);
    }

    public TAdsForbiddenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TADS_FORBIDDEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADS_ID\" TEXT);"); // 1: adsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TADS_FORBIDDEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TAdsForbidden entity) {
        // Null fields are skipped rather than bound, so clearing first is what turns them into SQL
        // NULL; without it a reused statement would keep the previous entity's value at that
        // position.
        stmt.clearBindings();

        // A null id leaves position 1 as NULL, so the AUTOINCREMENT key column receives a fresh
        // row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String adsId = entity.getAdsId();
        if (adsId != null) {
            stmt.bindString(2, adsId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TAdsForbidden entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String adsId = entity.getAdsId();
        if (adsId != null) {
            stmt.bindString(2, adsId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TAdsForbidden readEntity(Cursor cursor, int offset) {
        TAdsForbidden entity = new TAdsForbidden( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // adsId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TAdsForbidden entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * Because _id is an INTEGER PRIMARY KEY, it is the row id itself, so the rowId reported for an
     * insert is the key; for example, an entity inserted with a null id that lands in row 7 gets
     * id 7, and 7 is returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(TAdsForbidden entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TAdsForbidden entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TAdsForbidden entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
