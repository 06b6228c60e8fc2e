package com.norvalia.ehome.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of push notices. The receiver keeps each user's notices in a table
 * "message_<userId>", which it creates on the first save; the system-notices screen reads it.
 */
public class MessageDbHelper2 extends SQLiteOpenHelper {

    private static final String DB_NAME = "push_message.db";
    private static final int VERSION = 1;

    public MessageDbHelper2(Context context) {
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
