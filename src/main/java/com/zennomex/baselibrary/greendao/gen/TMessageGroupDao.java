/*
 * Maps message groups between TMessageGroup objects and the TMESSAGE_GROUP table for greenDAO's
 * AbstractDao: owner, group and tenant ids, name, code, icon URL, unread count, last read message
 * id, status, top time and latest message. Text fields and the id are objects and may be NULL; the
 * unread count and status are primitive int and the top time primitive long, so those three
 * columns are NOT NULL and skip null checks. createTable, the Property ordinals, the bind
 * positions (ordinal plus one) and the cursor reads (offset plus ordinal) all follow one column
 * order. SQLite assigns the id on insert and updateKeyAfterInsert copies it into the entity.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zennomex.baselibrary.greendao.bean.TMessageGroup;

/**
 * DAO for table "TMESSAGE_GROUP".
 */
public class TMessageGroupDao extends AbstractDao<TMessageGroup, Long> {

    public static final String TABLENAME = "TMESSAGE_GROUP";

    /**
     * Properties of entity TMessageGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property ordinal is the column's place in createTable and fixes its bind position
         * and cursor index; the "_id" column is the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(3, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupCode = new Property(4, String.class, "groupCode", false, "GROUP_CODE");
        public final static Property TenantId = new Property(5, String.class, "tenantId", false, "TENANT_ID");
        public final static Property GroupIconUrl = new Property(6, String.class, "groupIconUrl", false, "GROUP_ICON_URL");
        /**
         * UnreadMessageCount and Status are int, so their columns are INTEGER NOT NULL and they
         * are read with getInt.
         */
        public final static Property UnreadMessageCount = new Property(7, int.class, "unreadMessageCount", false, "UNREAD_MESSAGE_COUNT");
        public final static Property LastReadMessageId = new Property(8, String.class, "lastReadMessageId", false, "LAST_READ_MESSAGE_ID");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        /**
         * TopTime is a primitive long, so an unset value is stored as 0, never NULL.
         */
        public final static Property TopTime = new Property(10, long.class, "topTime", false, "TOP_TIME");
        public final static Property LatestMessage = new Property(11, String.class, "latestMessage", false, "LATEST_MESSAGE");
    }

    public TMessageGroupDao(DaoConfig config) {
        super(config);
    }

    public TMessageGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true keeps an existing table instead of letting the CREATE fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TMESSAGE_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"GROUP_ID\" TEXT," + // 2: groupId
                "\"GROUP_NAME\" TEXT," + // 3: groupName
                "\"GROUP_CODE\" TEXT," + // 4: groupCode
                "\"TENANT_ID\" TEXT," + // 5: tenantId
                "\"GROUP_ICON_URL\" TEXT," + // 6: groupIconUrl
                "\"UNREAD_MESSAGE_COUNT\" INTEGER NOT NULL ," + // 7: unreadMessageCount
                "\"LAST_READ_MESSAGE_ID\" TEXT," + // 8: lastReadMessageId
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"TOP_TIME\" INTEGER NOT NULL ," + // 10: topTime
                "\"LATEST_MESSAGE\" TEXT);"); // 11: latestMessage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns dropping an absent table into a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TMESSAGE_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TMessageGroup entity) {
        // Every parameter starts as NULL after this, so a null text field that is skipped below is
        // stored as NULL rather than keeping a value from an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 NULL, and SQLite then assigns the next AUTOINCREMENT row id.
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

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(4, groupName);
        }

        String groupCode = entity.getGroupCode();
        if (groupCode != null) {
            stmt.bindString(5, groupCode);
        }

        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(6, tenantId);
        }

        String groupIconUrl = entity.getGroupIconUrl();
        if (groupIconUrl != null) {
            stmt.bindString(7, groupIconUrl);
        }
        // The int count is widened to long for bindLong and bound at position 8, one past ordinal
        // 7; it is always bound because an int cannot be null.
        stmt.bindLong(8, entity.getUnreadMessageCount());

        String lastReadMessageId = entity.getLastReadMessageId();
        if (lastReadMessageId != null) {
            stmt.bindString(9, lastReadMessageId);
        }
        // Status and topTime are bound at positions 10 and 11 with no null check, as primitives
        // always hold a value.
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getTopTime());

        String latestMessage = entity.getLatestMessage();
        if (latestMessage != null) {
            // latestMessage has ordinal 11, so it binds at 12, the last parameter.
            stmt.bindString(12, latestMessage);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement as the DatabaseStatement version above; a change
     * to one must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TMessageGroup entity) {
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

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(4, groupName);
        }

        String groupCode = entity.getGroupCode();
        if (groupCode != null) {
            stmt.bindString(5, groupCode);
        }

        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(6, tenantId);
        }

        String groupIconUrl = entity.getGroupIconUrl();
        if (groupIconUrl != null) {
            stmt.bindString(7, groupIconUrl);
        }
        stmt.bindLong(8, entity.getUnreadMessageCount());

        String lastReadMessageId = entity.getLastReadMessageId();
        if (lastReadMessageId != null) {
            stmt.bindString(9, lastReadMessageId);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getTopTime());

        String latestMessage = entity.getLatestMessage();
        if (latestMessage != null) {
            stmt.bindString(12, latestMessage);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id at the given offset, returning null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TMessageGroup readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the id column, so with offset 3 the unread count is read
        // from column 10 and latestMessage from column 14; the primitive columns skip isNull
        // because they are NOT NULL.
        TMessageGroup entity = new TMessageGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tenantId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupIconUrl
            cursor.getInt(offset + 7), // unreadMessageCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lastReadMessageId
            cursor.getInt(offset + 9), // status
            cursor.getLong(offset + 10), // topTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // latestMessage
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TMessageGroup entity, int offset) {
        // Refills an existing instance in place with the same column layout as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTenantId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupIconUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnreadMessageCount(cursor.getInt(offset + 7));
        entity.setLastReadMessageId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setTopTime(cursor.getLong(offset + 10));
        entity.setLatestMessage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /**
     * Stores the row id SQLite assigned on insert so later updates and deletes target that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(TMessageGroup entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TMessageGroup entity) {
        // A null entity gives a null key here rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TMessageGroup entity) {
        // Reads the entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
