/*
 * Maps download records, each a URL, a file path and two lengths, between TDownloadFile objects
 * and the TDOWNLOAD_FILE SQLite table for greenDAO's AbstractDao, which calls the hooks here to
 * insert, update, load and key entities. One column order ties the parts together: it fixes the
 * createTable columns, the Property ordinals, the statement bind positions (ordinal plus one) and
 * the cursor columns (offset plus ordinal). A null id is left unbound so SQLite assigns the row
 * id, which updateKeyAfterInsert then writes back into the entity.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zennomex.baselibrary.greendao.bean.TDownloadFile;

/**
 * DAO for table "TDOWNLOAD_FILE".
 */
public class TDownloadFileDao extends AbstractDao<TDownloadFile, Long> {

    public static final String TABLENAME = "TDOWNLOAD_FILE";

    /**
     * Properties of entity TDownloadFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal must match the column's place in createTable because binding and reading go
         * by position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        /**
         * The two lengths are primitive long, so their columns are NOT NULL and they are bound and
         * read with no null check.
         */
        public final static Property CurrentLength = new Property(3, long.class, "currentLength", false, "CURRENT_LENGTH");
        public final static Property TotalLength = new Property(4, long.class, "totalLength", false, "TOTAL_LENGTH");
    }

    public TDownloadFileDao(DaoConfig config) {
        super(config);
    }

    public TDownloadFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept instead of the CREATE statement failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TDOWNLOAD_FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"CURRENT_LENGTH\" INTEGER NOT NULL ," + // 3: currentLength
                "\"TOTAL_LENGTH\" INTEGER NOT NULL );"); // 4: totalLength
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TDOWNLOAD_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TDownloadFile entity) {
        // Resetting every parameter to NULL first means a field skipped below for being null
        // cannot keep the value bound for an earlier entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays NULL, which makes SQLite choose the next row id for the AUTOINCREMENT
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        stmt.bindLong(4, entity.getCurrentLength());
        stmt.bindLong(5, entity.getTotalLength());
    }

    /**
     * Same binding as the DatabaseStatement version for Android's SQLiteStatement; the two must
     * keep identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TDownloadFile entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        stmt.bindLong(4, entity.getCurrentLength());
        stmt.bindLong(5, entity.getTotalLength());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TDownloadFile readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the id column, so with offset 2 the url comes from column
        // 3 and totalLength from column 6.
        TDownloadFile entity = new TDownloadFile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
            cursor.getLong(offset + 3), // currentLength
            cursor.getLong(offset + 4) // totalLength
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TDownloadFile entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrentLength(cursor.getLong(offset + 3));
        entity.setTotalLength(cursor.getLong(offset + 4));
    }

    /**
     * Receives the row id SQLite assigned on insert; storing it in the entity lets later updates
     * and deletes find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(TDownloadFile entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TDownloadFile entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TDownloadFile entity) {
        // Unlike getKey, this reads the entity without a null check, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
