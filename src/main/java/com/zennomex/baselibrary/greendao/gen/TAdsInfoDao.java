/*
 * Stores TAdsInfo entities in the SQLite table TADS_INFO through greenDAO's AbstractDao, keyed by
 * a caller-supplied String id with fifteen further columns. The static createTable and dropTable
 * manage the table, the bindValues overloads write an entity into an insert or update statement,
 * and readKey and the readEntity overloads build or refill an entity from a cursor row. Property
 * ordinals, the column list in createTable, the bind positions and the cursor offsets all follow
 * one order. Ordinal n is bound at position n + 1 and read from offset + n, so adding or moving a
 * column means changing all of them together.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zennomex.baselibrary.greendao.bean.TAdsInfo;

/**
 * DAO for table "TADS_INFO".
 */
public class TAdsInfoDao extends AbstractDao<TAdsInfo, String> {

    public static final String TABLENAME = "TADS_INFO";

    /**
     * Properties of entity TAdsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; unlike an auto-increment key it is a String the caller
         * must set, stored in column ID.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property PicUrl = new Property(1, String.class, "picUrl", false, "PIC_URL");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property LastUpdateDate = new Property(3, String.class, "lastUpdateDate", false, "LAST_UPDATE_DATE");
        public final static Property MaterialTitle = new Property(4, String.class, "materialTitle", false, "MATERIAL_TITLE");
        public final static Property MaterialType = new Property(5, String.class, "materialType", false, "MATERIAL_TYPE");
        /**
         * The three int properties (ordinals 6, 9 and 10) are primitives, which is why their
         * columns are NOT NULL and why they are bound and read without null checks.
         */
        public final static Property NotShowFlag = new Property(6, int.class, "notShowFlag", false, "NOT_SHOW_FLAG");
        public final static Property PageArgs = new Property(7, String.class, "pageArgs", false, "PAGE_ARGS");
        public final static Property RedirectUrl = new Property(8, String.class, "redirectUrl", false, "REDIRECT_URL");
        public final static Property ShowIconFlag = new Property(9, int.class, "showIconFlag", false, "SHOW_ICON_FLAG");
        public final static Property ShowTime = new Property(10, int.class, "showTime", false, "SHOW_TIME");
        public final static Property SplashType = new Property(11, String.class, "splashType", false, "SPLASH_TYPE");
        public final static Property SubMenuId = new Property(12, String.class, "subMenuId", false, "SUB_MENU_ID");
        public final static Property SubMenuName = new Property(13, String.class, "subMenuName", false, "SUB_MENU_NAME");
        public final static Property ValidDateFrom = new Property(14, String.class, "validDateFrom", false, "VALID_DATE_FROM");
        public final static Property ValidDateTo = new Property(15, String.class, "validDateTo", false, "VALID_DATE_TO");
    }

    public TAdsInfoDao(DaoConfig config) {
        super(config);
    }

    public TAdsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An ifNotExists of true adds IF NOT EXISTS, so repeating the call on an existing table is
        // harmless instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is TEXT PRIMARY KEY NOT NULL, so a row can only be stored once its key string is set;
        // the other text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TADS_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PIC_URL\" TEXT," + // 1: picUrl
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"LAST_UPDATE_DATE\" TEXT," + // 3: lastUpdateDate
                "\"MATERIAL_TITLE\" TEXT," + // 4: materialTitle
                "\"MATERIAL_TYPE\" TEXT," + // 5: materialType
                "\"NOT_SHOW_FLAG\" INTEGER NOT NULL ," + // 6: notShowFlag
                "\"PAGE_ARGS\" TEXT," + // 7: pageArgs
                "\"REDIRECT_URL\" TEXT," + // 8: redirectUrl
                "\"SHOW_ICON_FLAG\" INTEGER NOT NULL ," + // 9: showIconFlag
                "\"SHOW_TIME\" INTEGER NOT NULL ," + // 10: showTime
                "\"SPLASH_TYPE\" TEXT," + // 11: splashType
                "\"SUB_MENU_ID\" TEXT," + // 12: subMenuId
                "\"SUB_MENU_NAME\" TEXT," + // 13: subMenuName
                "\"VALID_DATE_FROM\" TEXT," + // 14: validDateFrom
                "\"VALID_DATE_TO\" TEXT);"); // 15: validDateTo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TADS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TAdsInfo entity) {
        // Null string fields are skipped rather than bound, so clearing first makes them SQL NULL
        // instead of leaving a value from the previous entity bound on a reused statement.
        stmt.clearBindings();

        // A null id leaves position 1 unbound, which the NOT NULL primary key rejects, so the id
        // has to be assigned before insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(2, picUrl);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }

        String lastUpdateDate = entity.getLastUpdateDate();
        if (lastUpdateDate != null) {
            stmt.bindString(4, lastUpdateDate);
        }

        String materialTitle = entity.getMaterialTitle();
        if (materialTitle != null) {
            stmt.bindString(5, materialTitle);
        }

        String materialType = entity.getMaterialType();
        if (materialType != null) {
            stmt.bindString(6, materialType);
        }
        // Primitive int values are always bound; a flag of 0 is stored as 0, never as NULL.
        stmt.bindLong(7, entity.getNotShowFlag());

        String pageArgs = entity.getPageArgs();
        if (pageArgs != null) {
            stmt.bindString(8, pageArgs);
        }

        String redirectUrl = entity.getRedirectUrl();
        if (redirectUrl != null) {
            stmt.bindString(9, redirectUrl);
        }
        stmt.bindLong(10, entity.getShowIconFlag());
        stmt.bindLong(11, entity.getShowTime());

        String splashType = entity.getSplashType();
        if (splashType != null) {
            stmt.bindString(12, splashType);
        }

        String subMenuId = entity.getSubMenuId();
        if (subMenuId != null) {
            stmt.bindString(13, subMenuId);
        }

        String subMenuName = entity.getSubMenuName();
        if (subMenuName != null) {
            stmt.bindString(14, subMenuName);
        }

        String validDateFrom = entity.getValidDateFrom();
        if (validDateFrom != null) {
            stmt.bindString(15, validDateFrom);
        }

        // validDateTo is ordinal 15, so it binds at position 16, because SQLite parameter
        // positions start at 1 while ordinals start at 0.
        String validDateTo = entity.getValidDateTo();
        if (validDateTo != null) {
            stmt.bindString(16, validDateTo);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on a raw Android
     * SQLiteStatement; both overloads must list the same positions when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TAdsInfo entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(2, picUrl);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }

        String lastUpdateDate = entity.getLastUpdateDate();
        if (lastUpdateDate != null) {
            stmt.bindString(4, lastUpdateDate);
        }

        String materialTitle = entity.getMaterialTitle();
        if (materialTitle != null) {
            stmt.bindString(5, materialTitle);
        }

        String materialType = entity.getMaterialType();
        if (materialType != null) {
            stmt.bindString(6, materialType);
        }
        stmt.bindLong(7, entity.getNotShowFlag());

        String pageArgs = entity.getPageArgs();
        if (pageArgs != null) {
            stmt.bindString(8, pageArgs);
        }

        String redirectUrl = entity.getRedirectUrl();
        if (redirectUrl != null) {
            stmt.bindString(9, redirectUrl);
        }
        stmt.bindLong(10, entity.getShowIconFlag());
        stmt.bindLong(11, entity.getShowTime());

        String splashType = entity.getSplashType();
        if (splashType != null) {
            stmt.bindString(12, splashType);
        }

        String subMenuId = entity.getSubMenuId();
        if (subMenuId != null) {
            stmt.bindString(13, subMenuId);
        }

        String subMenuName = entity.getSubMenuName();
        if (subMenuName != null) {
            stmt.bindString(14, subMenuName);
        }

        String validDateFrom = entity.getValidDateFrom();
        if (validDateFrom != null) {
            stmt.bindString(15, validDateFrom);
        }

        String validDateTo = entity.getValidDateTo();
        if (validDateTo != null) {
            stmt.bindString(16, validDateTo);
        }
    }

    /**
     * The key is this entity's first column, so it is read at offset itself; a NULL stored there
     * comes back as null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * offset is the cursor index of this entity's first column, 0 for a plain query; each property
     * n comes from offset + n, so with offset 0 validDateTo is read from column 15.
     */
    @Override
    public TAdsInfo readEntity(Cursor cursor, int offset) {
        // The int columns use getInt directly with no null check; rows written through bindValues
        // always carry a value in them.
        TAdsInfo entity = new TAdsInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // picUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastUpdateDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // materialTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // materialType
            cursor.getInt(offset + 6), // notShowFlag
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pageArgs
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // redirectUrl
            cursor.getInt(offset + 9), // showIconFlag
            cursor.getInt(offset + 10), // showTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // splashType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // subMenuId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // subMenuName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // validDateFrom
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // validDateTo
        );
        return entity;
    }

    /**
     * Refills an existing instance in place, using the same column layout as the constructor path
     * and overwriting every field, including the id.
     */
    @Override
    public void readEntity(Cursor cursor, TAdsInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPicUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastUpdateDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaterialTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMaterialType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNotShowFlag(cursor.getInt(offset + 6));
        entity.setPageArgs(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRedirectUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShowIconFlag(cursor.getInt(offset + 9));
        entity.setShowTime(cursor.getInt(offset + 10));
        entity.setSplashType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSubMenuId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSubMenuName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setValidDateFrom(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setValidDateTo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /**
     * Since ID is a text primary key rather than the row id, the rowId from the insert is ignored
     * and the id the entity already carries is returned.
     */
    @Override
    protected final String updateKeyAfterInsert(TAdsInfo entity, long rowId) {
        return entity.getId();
    }

    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public String getKey(TAdsInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * This dereferences entity, so the argument must be non-null; an entity whose id is null
     * counts as having no key.
     */
    @Override
    public boolean hasKey(TAdsInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
