package com.norvalia.ehome.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvalia.ehome.app.utils.StringUtils;

/**
 * The chat database of one user (chatPerson, socketMessage, mineMessage, circleMessage), a file
 * named after the user id. Login sets dbName; until then the stored user id is used. The tables
 * are made by ChatMessageStore.createTables.
 */
public class MessageDbHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;

    public static String dbName;

    public MessageDbHelper(Context context) {
        super(context, currentName(), null, VERSION);
    }

    private static String currentName() {
        if (StringUtils.isEmpty(dbName)) {
            return StringUtils.isEmpty(AppDataCache.getInstance().getUserId()) ? null
                    : AppDataCache.getInstance().getUserId();
        }
        return dbName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tables are created by ChatMessageStore.createTables
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
