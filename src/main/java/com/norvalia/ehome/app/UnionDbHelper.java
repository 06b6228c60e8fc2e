package com.norvalia.ehome.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the membership form's local drafts: one table "union_<userId>" per user,
 * created by the form on its first save.
 */
public class UnionDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "union.db";
    private static final int VERSION = 1;

    public UnionDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // the per-user tables are created by their writer
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
