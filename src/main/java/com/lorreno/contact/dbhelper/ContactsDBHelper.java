/*
 * Creates and opens a local SQLite database holding one contacts table, keyed by a numeric id with
 * one row per mobile number.
 */
package com.lorreno.contact.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地联系人数据库辅助类
 */
public class ContactsDBHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "contacts.db";
    public static final String TABLE_NAME = "contacts";

    private final String ID = "id";
    private final String CONTACT_MOBILE = "mobile";
    private final String CONTACT_NAME = "name";
    private final String CONTACT_EMAIL = "email";
    private final String CONTACT_EMPLOYEEID = "employeeId";
    private final String CONTACT_POSITION = "position";

    public ContactsDBHelper(Context context) {
        // With version 1, onUpgrade runs only once DB_VERSION is raised above the version stored
        // on the device.
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. Because of ON CONFLICT REPLACE,
     * inserting a row whose mobile already exists deletes the old row and stores the new one.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建SQL语句
        final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                ID + " INTEGER PRIMARY KEY, " +
                CONTACT_MOBILE + " TEXT UNIQUE ON CONFLICT REPLACE, " +
                CONTACT_NAME + " TEXT, " +
                CONTACT_EMAIL + " TEXT, " +
                CONTACT_EMPLOYEEID + " INTEGER, " +
                CONTACT_POSITION + " TEXT " + ");";
        //执行建表语句
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Dropping the table discards every stored contact, so no data is carried across versions.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //删除旧表
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        //创建新表
        onCreate(db);
    }
}
