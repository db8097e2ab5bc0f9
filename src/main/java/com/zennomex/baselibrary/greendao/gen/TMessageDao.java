/*
 * Maps chat messages, each an owner id, group id, message id, send time and body, between TMessage
 * objects and the TMESSAGE table for greenDAO's AbstractDao. Every field is an object type, so
 * each column may be NULL and each is null-checked both when bound into a statement and when read
 * back from a cursor. Column order is shared by createTable, the Property ordinals, the bind
 * positions (ordinal plus one) and cursor reads (offset plus ordinal), so a new column must be
 * added in the same place in all of them. Ids are assigned by SQLite on insert and copied back by
 * updateKeyAfterInsert.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zennomex.baselibrary.greendao.bean.TMessage;

/**
 * DAO for table "TMESSAGE".
 */
public class TMessageDao extends AbstractDao<TMessage, Long> {

    public static final String TABLENAME = "TMESSAGE";

    /**
     * Properties of entity TMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal in each Property is the column's position in createTable; binding and
         * reading depend on it, and the "_id" column holds the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public final static Property MessageId = new Property(3, String.class, "messageId", false, "MESSAGE_ID");
        /**
         * SendTime is a boxed Long, so its column has no NOT NULL and a missing time is stored as
         * NULL rather than 0.
         */
        public final static Property SendTime = new Property(4, Long.class, "sendTime", false, "SEND_TIME");
        public final static Property Body = new Property(5, String.class, "body", false, "BODY");
    }

    public TMessageDao(DaoConfig config) {
        super(config);
    }

    public TMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true leaves an existing table untouched instead of making the CREATE fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TMESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"GROUP_ID\" TEXT," + // 2: groupId
                "\"MESSAGE_ID\" TEXT," + // 3: messageId
                "\"SEND_TIME\" INTEGER," + // 4: sendTime
                "\"BODY\" TEXT);"); // 5: body
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping a missing table a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TMESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TMessage entity) {
        // All parameters go back to NULL here, so any field skipped below for being null is
        // written as NULL and not as the previous entity's value on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // Without an id the key parameter stays NULL and SQLite picks the next AUTOINCREMENT row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(4, messageId);
        }

        // The send time is bound at position 5, one past its ordinal 4; a null time leaves it
        // NULL.
        Long sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindLong(5, sendTime);
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(6, body);
        }
    }

    /**
     * Mirrors the DatabaseStatement version for Android's SQLiteStatement; both must bind the same
     * fields at the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TMessage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(4, messageId);
        }

        Long sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindLong(5, sendTime);
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(6, body);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TMessage readEntity(Cursor cursor, int offset) {
        // Each column goes through isNull because getLong or getString on NULL would not give
        // null; with offset 0, sendTime is column 4 and body column 5.
        TMessage entity = new TMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // messageId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sendTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // body
        );
        return entity;
    }

    /**
     * Refills an existing instance in place, using the same column layout as the constructor form
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, TMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessageId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSendTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setBody(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * After insert the assigned row id is set on the entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TMessage entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TMessage entity) {
        // Needs a non-null entity, while getKey above returns null for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
