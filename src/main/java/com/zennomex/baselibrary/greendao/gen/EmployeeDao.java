/*
 * Maps Employee entities to the EMPLOYEE table through greenDAO with a Long rowid key. Each row
 * ties an ownerId and a userId to two text columns holding user info and tenant info. bindValues
 * writes parameters 1 to 5 for inserts and updates, readEntity reads cursor offsets 0 to 4 back,
 * and updateKeyAfterInsert stores the new rowid. The schema, Properties ordinals, bind indexes and
 * offsets must match.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zennomex.baselibrary.greendao.bean.Employee;

/**
 * DAO for table "EMPLOYEE".
 */
public class EmployeeDao extends AbstractDao<Employee, Long> {

    public static final String TABLENAME = "EMPLOYEE";

    /**
     * Properties of entity Employee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The schema below gives OWNER_ID and USER_ID no UNIQUE constraint or index, so the same
         * pair can be saved twice and queries on them scan the table.
         */
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        /**
         * Both body columns are free text, and nothing here checks their content.
         */
        public final static Property BodyUserInfo = new Property(3, String.class, "bodyUserInfo", false, "BODY_USER_INFO");
        public final static Property BodyTenantInfo = new Property(4, String.class, "bodyTenantInfo", false, "BODY_TENANT_INFO");
    }

    public EmployeeDao(DaoConfig config) {
        super(config);
    }

    public EmployeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets schema creation run on every open without failing when the table
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EMPLOYEE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"BODY_USER_INFO\" TEXT," + // 3: bodyUserInfo
                "\"BODY_TENANT_INFO\" TEXT);"); // 4: bodyTenantInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMPLOYEE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Employee entity) {
        // Required before binding because the statement is shared and null fields are skipped;
        // otherwise a stale value from the last employee would be written.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Binding an existing id at index 1 targets that row; a null id leaves NULL, so SQLite
            // assigns one on insert.
            stmt.bindLong(1, id);
        }

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String bodyUserInfo = entity.getBodyUserInfo();
        if (bodyUserInfo != null) {
            stmt.bindString(4, bodyUserInfo);
        }

        String bodyTenantInfo = entity.getBodyTenantInfo();
        if (bodyTenantInfo != null) {
            // Column 5 is the last parameter; adding a column means extending the schema,
            // Properties, both bindValues overloads and both readEntity overloads.
            stmt.bindString(5, bodyTenantInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Employee entity) {
        // Same mapping for the platform SQLiteStatement; keep the two overloads identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String bodyUserInfo = entity.getBodyUserInfo();
        if (bodyUserInfo != null) {
            stmt.bindString(4, bodyUserInfo);
        }

        String bodyTenantInfo = entity.getBodyTenantInfo();
        if (bodyTenantInfo != null) {
            stmt.bindString(5, bodyTenantInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the row, so the key sits at offset 0
        // relative to it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Employee readEntity(Cursor cursor, int offset) {
        // Each argument reads offset plus its ordinal; with offset 5, bodyTenantInfo comes from
        // column 9.
        Employee entity = new Employee( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bodyUserInfo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // bodyTenantInfo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Employee entity, int offset) {
        // Refreshes a cached instance in place; NULL columns set the matching fields back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBodyUserInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBodyTenantInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Employee entity, long rowId) {
        // Copies the new rowid into the entity so later update and delete calls find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Employee entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Employee entity) {
        // Unlike getKey, a null entity throws NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this entity.
        return true;
    }

}
