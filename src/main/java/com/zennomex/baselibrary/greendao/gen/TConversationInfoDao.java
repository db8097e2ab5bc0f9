package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zennomex.baselibrary.greendao.bean.TConversationInfo;

/**
 * DAO for table "TCONVERSATION_INFO".
 */
public class TConversationInfoDao extends AbstractDao<TConversationInfo, Long> {

    public static final String TABLENAME = "TCONVERSATION_INFO";

    /**
     * Properties of entity TConversationInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public final static Property ConversationId = new Property(2, String.class, "conversationId", false, "CONVERSATION_ID");
        /**
         * conversationType is a primitive int, so its column is NOT NULL and it is bound and read
         * without null checks.
         */
        public final static Property ConversationType = new Property(3, int.class, "conversationType", false, "CONVERSATION_TYPE");
        public final static Property Body = new Property(4, String.class, "body", false, "BODY");
    }

    public TConversationInfoDao(DaoConfig config) {
        super(config);
    }

    public TConversationInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so running the call on an existing table does nothing
        // instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TCONVERSATION_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"CONVERSATION_ID\" TEXT," + // 2: conversationId
                "\"CONVERSATION_TYPE\" INTEGER NOT NULL ," + // 3: conversationType
                "\"BODY\" TEXT);"); // 4: body
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TCONVERSATION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TConversationInfo entity) {
        // Null fields are skipped rather than bound, so clearing first turns them into SQL NULL
        // instead of leaving values from the previous entity on a reused statement.
        stmt.clearBindings();

        // A null id leaves position 1 as NULL, so the AUTOINCREMENT key receives a fresh row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }

        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(3, conversationId);
        }
        // conversationType is bound unconditionally; a value of 0 is stored as 0, never as NULL.
        stmt.bindLong(4, entity.getConversationType());

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(5, body);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TConversationInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }

        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(3, conversationId);
        }
        stmt.bindLong(4, entity.getConversationType());

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(5, body);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is the cursor index of this entity's first column, 0 for a plain query; body, ordinal
     * 4, is read from offset + 4.
     */
    @Override
    public TConversationInfo readEntity(Cursor cursor, int offset) {
        TConversationInfo entity = new TConversationInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // conversationId
            cursor.getInt(offset + 3), // conversationType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // body
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TConversationInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConversationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConversationType(cursor.getInt(offset + 3));
        entity.setBody(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * _id is an INTEGER PRIMARY KEY and therefore the row id, so the insert's rowId is the key; an
     * entity inserted with a null id into row 12 gets id 12, and 12 is returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(TConversationInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TConversationInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * This dereferences entity, so the argument must be non-null; a null id means the entity has
     * not been stored yet under a key.
     */
    @Override
    public boolean hasKey(TConversationInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
