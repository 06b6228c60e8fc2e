/*
 * Opens the app's SQLite file at schema version 1 and, on first creation, builds two tables,
 * dydatas and new_bl, each with an autoincrement id. Because the statements use create if not
 * exists, onCreate does no harm when a table is already there.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类
 *
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "lxsz.db";
    private static Integer DB_VERSION = 1;
    /**
     * These names must match the table names written literally in the onCreate SQL, which does not
     * use the constants.
     */
    public static final String SQL_NAME_NEW_BAOLIAO = "new_bl";//报料
    public static final String SQL_NAME_SEARCH_DIAOYAN ="dydatas";//调研

    public AppDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql1 = "create table if not exists 'dydatas'(id integer primary key autoincrement,title varchar(100),time varchar(100),number varchar(100),news_id integer)";
        db.execSQL(sql1);
        String sql2 = "create table if not exists 'new_bl'(id integer primary key autoincrement,myid integer,title varchar(100),linkman varchar(20),telphone varchar(20),report_content varchar(1000),status varchar(3))";
        db.execSQL(sql2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }




}
