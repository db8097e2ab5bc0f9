/*
 * Maps OftenContact entities to the OFTEN_CONTACT table through greenDAO with a Long rowid key.
 * Each row links an ownerId to one contact's user and employee ids, employee number, tenant id and
 * tenant id list, nickname, image URL, phone and gender, all stored as text. bindValues fills
 * parameters 1 to 11, readEntity reads offsets 0 to 10, and updateKeyAfterInsert stores the new
 * rowid. The schema, Properties ordinals, bind indexes and cursor offsets must line up across all
 * of them.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zennomex.baselibrary.greendao.bean.OftenContact;

/**
 * DAO for table "OFTEN_CONTACT".
 */
public class OftenContactDao extends AbstractDao<OftenContact, Long> {

    public static final String TABLENAME = "OFTEN_CONTACT";

    /**
     * Properties of entity OftenContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, flagged as primary key, maps id to _id; ordinals run 0 to 10 with no gaps to
         * match cursor offsets, and each bind index is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * No UNIQUE constraint covers OWNER_ID with USER_ID, so the same contact can be stored
         * twice for one owner unless callers check first.
         */
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property EmployeeId = new Property(3, String.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property EmployeeNum = new Property(4, String.class, "employeeNum", false, "EMPLOYEE_NUM");
        public final static Property TenantId = new Property(5, String.class, "tenantId", false, "TENANT_ID");
        /**
         * A list kept in one TEXT column; its separator or encoding is up to the code that fills
         * it, and a query cannot match single entries except by string matching.
         */
        public final static Property TenantIdList = new Property(6, String.class, "tenantIdList", false, "TENANT_ID_LIST");
        public final static Property NickName = new Property(7, String.class, "nickName", false, "NICK_NAME");
        public final static Property ImageUrl = new Property(8, String.class, "imageUrl", false, "IMAGE_URL");
        /**
         * Phone and gender are plain text columns, so no format or allowed values are checked
         * here.
         */
        public final static Property Phone = new Property(9, String.class, "phone", false, "PHONE");
        public final static Property Gender = new Property(10, String.class, "gender", false, "GENDER");
    }

    public OftenContactDao(DaoConfig config) {
        super(config);
    }

    public OftenContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true prepends IF NOT EXISTS, so creating the table on an existing database does
        // not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"OFTEN_CONTACT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"EMPLOYEE_ID\" TEXT," + // 3: employeeId
                "\"EMPLOYEE_NUM\" TEXT," + // 4: employeeNum
                "\"TENANT_ID\" TEXT," + // 5: tenantId
                "\"TENANT_ID_LIST\" TEXT," + // 6: tenantIdList
                "\"NICK_NAME\" TEXT," + // 7: nickName
                "\"IMAGE_URL\" TEXT," + // 8: imageUrl
                "\"PHONE\" TEXT," + // 9: phone
                "\"GENDER\" TEXT);"); // 10: gender
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping without IF EXISTS fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFTEN_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OftenContact entity) {
        // Needed because null fields are skipped below; on a reused statement an unbound slot
        // would otherwise keep the previous contact's value, such as an old phone number.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the next rowid on insert.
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

        String employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindString(4, employeeId);
        }

        String employeeNum = entity.getEmployeeNum();
        if (employeeNum != null) {
            stmt.bindString(5, employeeNum);
        }

        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(6, tenantId);
        }

        String tenantIdList = entity.getTenantIdList();
        if (tenantIdList != null) {
            stmt.bindString(7, tenantIdList);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            // nickName is ordinal 7, so it binds at parameter 8.
            stmt.bindString(8, nickName);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(10, phone);
        }

        String gender = entity.getGender();
        if (gender != null) {
            // Gender is ordinal 10 and binds at 11, the last parameter; a twelfth column would
            // need parameter 12 here and in the other overload.
            stmt.bindString(11, gender);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OftenContact entity) {
        // Duplicate of the DatabaseStatement overload for the platform SQLiteStatement; changing
        // one without the other makes the written rows differ by statement type.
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

        String employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindString(4, employeeId);
        }

        String employeeNum = entity.getEmployeeNum();
        if (employeeNum != null) {
            stmt.bindString(5, employeeNum);
        }

        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(6, tenantId);
        }

        String tenantIdList = entity.getTenantIdList();
        if (tenantIdList != null) {
            stmt.bindString(7, tenantIdList);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(8, nickName);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(10, phone);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(11, gender);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the column at offset; a NULL _id becomes null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OftenContact readEntity(Cursor cursor, int offset) {
        // All eleven arguments read offset plus ordinal; with offset 0, column 6 becomes
        // tenantIdList and column 10 becomes gender.
        OftenContact entity = new OftenContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // employeeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // employeeNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tenantId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tenantIdList
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nickName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imageUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // phone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // gender
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OftenContact entity, int offset) {
        // Fills an existing instance in place and overwrites every field, setting null for NULL
        // columns, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmployeeId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmployeeNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTenantId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTenantIdList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNickName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGender(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(OftenContact entity, long rowId) {
        // Sets the rowid SQLite assigned, so the entity has a key for a later update or delete.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OftenContact entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OftenContact entity) {
        // Dereferences entity directly, so passing null throws NullPointerException, unlike
        // getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity.
        return true;
    }

}
