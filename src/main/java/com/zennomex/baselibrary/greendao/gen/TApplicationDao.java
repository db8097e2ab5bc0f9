/*
 * Stores TApplication entities in the SQLite table TAPPLICATION through greenDAO's AbstractDao,
 * keyed by a caller-supplied String id with four further text columns. The static createTable and
 * dropTable manage the table, the bindValues overloads write an entity into an insert or update
 * statement, and readKey and readEntity rebuild entities from cursor rows. Property ordinal n maps
 * to bind position n + 1 and to cursor column offset + n, so the column list and every method
 * change together.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zennomex.baselibrary.greendao.bean.TApplication;

/**
 * DAO for table "TAPPLICATION".
 */
public class TApplicationDao extends AbstractDao<TApplication, String> {

    public static final String TABLENAME = "TAPPLICATION";

    /**
     * Properties of entity TApplication.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a String stored in column ID, set by the caller rather than generated by
         * SQLite.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property MenuId = new Property(1, String.class, "menuId", false, "MENU_ID");
        public final static Property MenuName = new Property(2, String.class, "menuName", false, "MENU_NAME");
        public final static Property MenuVersion = new Property(3, String.class, "menuVersion", false, "MENU_VERSION");
        public final static Property MenuDirPath = new Property(4, String.class, "menuDirPath", false, "MENU_DIR_PATH");
    }

    public TApplicationDao(DaoConfig config) {
        super(config);
    }

    public TApplicationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so a repeated call on an existing table does nothing
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAPPLICATION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MENU_ID\" TEXT," + // 1: menuId
                "\"MENU_NAME\" TEXT," + // 2: menuName
                "\"MENU_VERSION\" TEXT," + // 3: menuVersion
                "\"MENU_DIR_PATH\" TEXT);"); // 4: menuDirPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAPPLICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TApplication entity) {
        // Each null field is skipped rather than bound, so clearing is what makes it SQL NULL
        // instead of a value left over on a reused statement.
        stmt.clearBindings();

        // A null id leaves position 1 unbound, and the NOT NULL primary key then rejects the
        // insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String menuId = entity.getMenuId();
        if (menuId != null) {
            stmt.bindString(2, menuId);
        }

        String menuName = entity.getMenuName();
        if (menuName != null) {
            stmt.bindString(3, menuName);
        }

        String menuVersion = entity.getMenuVersion();
        if (menuVersion != null) {
            stmt.bindString(4, menuVersion);
        }

        String menuDirPath = entity.getMenuDirPath();
        if (menuDirPath != null) {
            stmt.bindString(5, menuDirPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TApplication entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String menuId = entity.getMenuId();
        if (menuId != null) {
            stmt.bindString(2, menuId);
        }

        String menuName = entity.getMenuName();
        if (menuName != null) {
            stmt.bindString(3, menuName);
        }

        String menuVersion = entity.getMenuVersion();
        if (menuVersion != null) {
            stmt.bindString(4, menuVersion);
        }

        String menuDirPath = entity.getMenuDirPath();
        if (menuDirPath != null) {
            stmt.bindString(5, menuDirPath);
        }
    }

    /**
     * The key occupies this entity's first column, so it is read at offset; a NULL there returns
     * null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * offset is where this entity's columns begin in the cursor, 0 for a plain query; menuDirPath,
     * ordinal 4, is read from offset + 4.
     */
    @Override
    public TApplication readEntity(Cursor cursor, int offset) {
        TApplication entity = new TApplication( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // menuId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // menuName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // menuVersion
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // menuDirPath
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TApplication entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMenuId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMenuName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMenuVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMenuDirPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * The text ID column is not the row id, so rowId is ignored and the entity's existing id is
     * returned as its key.
     */
    @Override
    protected final String updateKeyAfterInsert(TApplication entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(TApplication entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * This dereferences entity, so the argument must be non-null; a null id means no key.
     */
    @Override
    public boolean hasKey(TApplication entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
