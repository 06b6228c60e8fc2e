/*
 * Keeps local chat data in SQLite through a MessageDbHelper: recent chat partners in chatPerson,
 * one-to-one messages in socketMessage, and the mineMessage and circleMessage lists. createTables
 * must run before the other queries so the tables exist, and its CREATE IF NOT EXISTS statements
 * make repeated calls harmless. Methods fetch the database from the helper on each call and so
 * share its connection; closeDatabase and close2 end that connection until the next fetch reopens
 * it. Reads build model objects row by row from a cursor and close the cursor after reading it.
 */
package com.norvalia.ehome.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvalia.ehome.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageStore {


    /**
     * Created once in the constructor; all database access in this class goes through this helper.
     */
    private MessageDbHelper dbHelper;

    public ChatMessageStore(Context context) {
        dbHelper = new MessageDbHelper(context);
    }

    /**
     * 销毁一个表
     *
     * @param xTableName
     */

    public void dropTable(String xTableName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLite cannot bind a table name as a ? parameter, so the name goes into the SQL text as
        // given; IF EXISTS turns dropping a missing table into a no-op.
        String sql = "DROP TABLE IF EXISTS " + xTableName;
        db.execSQL(sql);
    }

    public void closeDatabase(String db) {
        // Closes the helper's shared writable database, opening it first if needed; the next
        // getWritableDatabase or getReadableDatabase call on dbHelper reopens it.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.close();
    }

    /**
     * 创建表
     */
    public void createTables() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // isread defaults to 0, and markMineMessageRead later sets it to 1.
        String mineMSgSql = "CREATE TABLE IF NOT EXISTS mineMessage (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "title varchar(999), " +
                "text varchar(999), " +
                "data varchar(999), " +
                "isread int(10) DEFAULT '0', " +
                "url varchar(999))";

        database.execSQL(mineMSgSql);

        String circleMsgSql = "CREATE TABLE IF NOT EXISTS circleMessage (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "content varchar(999), " +
                "beReplyUserID varchar(999), " +
                "headImg varchar(999), " +
                "flag varchar(999), " +
                "beReplyUserName varchar(999), " +
                "blogId varchar(999), " +
                "replyTime varchar(999), " +
                "minUrl varchar(999), " +
                "replyUserName varchar(999), " +
                "replyUserID varchar(999))";

        database.execSQL(circleMsgSql);

        String chatPersonsSql = "CREATE TABLE IF NOT EXISTS chatPerson (" +
                "userId varchar(20) PRIMARY KEY, " +
                "avator varchar(100), " +
                "nickname varchar(30), " +
                "message varchar(200), " +
                "lastseen varchar(20))";

        database.execSQL(chatPersonsSql);

        // insertSocketMessage does not write msgStatus, isAgainSendTxetMsg or showTimeFlag, so new
        // rows take the defaults 1, 0 and 1. readStatus is written on every insert, and the unread
        // counts select rows where it is 0.
        String chatSql = "CREATE TABLE IF NOT EXISTS socketMessage (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "msgType int(10) DEFAULT 1, " +
                "sender int(10) DEFAULT 0, " +
                "user varchar(20), " +
                "msgContent varchar(200), " +
                "msgStamp varchar(20), " +
                "msgStatus int(10) DEFAULT 1, " +
                "isAgainSendTxetMsg int(10) DEFAULT 0, " +
                "showTimeFlag int(10) DEFAULT 1, " +
                "readStatus int(10) DEFAULT 1)";

        database.execSQL(chatSql);


        // ALTER TABLE ADD COLUMN fails if the column already exists, so hasColumn guards it. This
        // adds isanonymous once to a circleMessage table created without it and leaves later calls
        // untouched.
        String addColum2CircleMessage = "isanonymous";
        if (!hasColumn("circleMessage", addColum2CircleMessage)) {
            database.execSQL("alter table circleMessage add column " + addColum2CircleMessage + " varchar(20)");
        }

    }

    /**
     * 查询最近聊天用户
     *
     * @return
     */
    public List<ChatPerson> getAllChatPersons() {
        List<ChatPerson> persons = new ArrayList<ChatPerson>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();


        // lastseen is a varchar column, so the descending order compares text: "9" sorts before
        // "10". Stored values need a fixed width for the list to come out in time order.
        Cursor cursor = database.rawQuery("select * from 'chatPerson' order by lastseen desc", null);
        while (cursor.moveToNext()) {
            ChatPerson chP = new ChatPerson();

            chP.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            chP.setAvator(cursor.getString(cursor.getColumnIndex("avator")));
            chP.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            chP.setMessage(cursor.getString(cursor.getColumnIndex("message")));
            chP.setLastseen(cursor.getString(cursor.getColumnIndex("lastseen")));

            persons.add(chP);
        }

        cursor.close();

        return persons;
    }

    /**
     * 按照条件查询
     *
     * @param expression
     * @param param
     * @return
     */
    public List<ChatPerson> getChatPersonsWhere(String expression, String param) {
        List<ChatPerson> persons = new ArrayList<ChatPerson>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        // expression goes into the SQL text as a column name and only param is bound; for example
        // ("nickname", "x") runs where nickname = ? with x bound.
        String selectSql = "select * from 'chatPerson' where " +
                expression + " = ?";

        Cursor cursor = database.rawQuery(selectSql, new String[]{param});
        while (cursor.moveToNext()) {
            ChatPerson chP = new ChatPerson();

            chP.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            chP.setAvator(cursor.getString(cursor.getColumnIndex("avator")));
            chP.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            chP.setMessage(cursor.getString(cursor.getColumnIndex("message")));
            chP.setLastseen(cursor.getString(cursor.getColumnIndex("lastseen")));

            persons.add(chP);
        }

        cursor.close();

        return persons;
    }

    /**
     * 增加一个最近聊天用户
     *
     * @param ex
     */
    public void insertChatPerson(ChatPerson ex) {
        // userId is the primary key, and insert returns -1 on a conflict instead of throwing.
        // Inserting an existing userId therefore leaves the old row unchanged; updateChatPerson is
        // the method that changes it.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("userId", ex.getUserId());
        values.put("avator", ex.getAvator());
        values.put("nickname", ex.getNickname());
        values.put("message", ex.getMessage());
        values.put("lastseen", ex.getLastseen());

        database.insert("chatPerson", null, values);
    }

    /**
     * 更新一个最近聊天用户
     *
     * @param ex
     */
    public void updateChatPerson(ChatPerson ex) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        String updateSql = "update chatPerson set " +
                "nickname = ?, " +
                "avator = ?, " +
                "message = ?, " +
                "lastseen = ? " +
                "where " +
                "userId = ?";

        // Arguments bind in placeholder order: nickname, avator, message, lastseen, then userId
        // for the where clause. Reordering one side without the other writes values into the wrong
        // columns.
        database.execSQL(updateSql, new String[]{
                ex.getNickname(), ex.getAvator(), ex.getMessage(),
                ex.getLastseen(), ex.getUserId()
        });

    }

    /**
     * 删除一个最近聊天用户
     *
     * @param userId
     */
    public void deleteChatPerson(String userId) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Removes only the partner row; that user's messages in socketMessage stay until
        // deleteMessagesByUser runs.
        String deleteSql = "delete from 'chatPerson' where userId = ?";

        database.execSQL(deleteSql, new String[]{userId});
    }

    //----------------------------------- 消息部分操作 --------------------------------------//

    /**
     * 存储一条消息至本地数据库
     *
     * @param smsg
     * @return
     */
    public long insertSocketMessage(ChatMessage smsg) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("user", smsg.getUser());
        values.put("msgContent", smsg.getMsgContent());
        values.put("sender", smsg.getSender());
        values.put("msgStamp", smsg.getMsgStamp());
        values.put("msgType", smsg.getMsgType());
        values.put("readStatus", smsg.getReadStatus());

        // insert returns the new row id, which getSocketMessages later reads back as the message
        // id, or -1 if the row could not be written.
        long insert_id = database.insert("socketMessage", null, values);

        return insert_id;

    }

    /**
     * 根据用户id获取历史接收消息和发送消息
     *
     * @param user
     * @return
     */
    public List<ChatMessage> getSocketMessages(String user, int pageNum, int count) {
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // The limit string is offset,count, so pageNum is a row offset and not a page index:
        // pageNum 20 and count 10 give "20,10", which skips 20 rows and returns up to 10. No order
        // is given, so row order is left to SQLite.
        Cursor cursor = db.query("socketMessage", null, " user = ? ", new String[]{user}, null, null, null, pageNum + "," + count);

        while (cursor.moveToNext()) {
            ChatMessage message = new ChatMessage();
            message.setId(cursor.getInt(cursor.getColumnIndex("id")));
            message.setSender(cursor.getInt(cursor.getColumnIndex("sender")));
            message.setUser(cursor.getString(cursor.getColumnIndex("user")));
            message.setMsgType(cursor.getInt(cursor.getColumnIndex("msgType")));
            message.setMsgStatus(cursor.getInt(cursor.getColumnIndex("msgStatus")));
            message.setMsgStamp(cursor.getString(cursor.getColumnIndex("msgStamp")));
            message.setMsgContent(cursor.getString(cursor.getColumnIndex("msgContent")));
            // Only a stored 1 maps to true; 0 or any other value gives false.
            message.setShowTimeFlag(cursor.getInt(cursor.getColumnIndex("showTimeFlag")) == 1 ? true : false);
            message.setIsAgainSendTxetMsg(cursor.getInt(cursor.getColumnIndex("isAgainSendTxetMsg")) == 1 ? true : false);
            message.setReadStatus(cursor.getInt(cursor.getColumnIndex("readStatus")));

            list.add(message);
        }

        cursor.close();

        return list;
    }

    /**
     * 设置聊天记录为已读状态
     *
     * @param user
     * @return
     */
    public boolean setAllMessagesRead(String user) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String updateSql = "update socketMessage set " +
                "readStatus = 1 " +
                " where user = ?";

        // Marks every message of this user as read, whatever its current status; the result is
        // true regardless of how many rows changed.
        database.execSQL(updateSql, new String[]{user});

        return true;
    }

    /**
     * 按照消息的id进行修改阅读标志
     *
     * @param id
     */
    public void markMessageRead(int id) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String updateSql = "update socketMessage set " +
                "readStatus = 1 " +
                " where id = ?";

        database.execSQL(updateSql, new String[]{String.valueOf(id)});
    }

    /**
     * 修改一条消息的发布状态
     *
     * @param smessage
     */
    public void updateMessageStatus(ChatMessage smessage) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String updateSql = "update socketMessage set " +
                "msgStatus = ? " +
                " where id = ?";

        // Both values are bound as strings; the integer affinity of msgStatus and id makes SQLite
        // store and compare them as numbers.
        database.execSQL(updateSql, new String[]{
                String.valueOf(smessage.getMsgStatus()),
                String.valueOf(smessage.getId())
        });
    }

    /**
     * 删除一个用户的全部聊天记录
     *
     * @param userId
     */
    public void deleteMessagesByUser(String userId) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String deleteSql = "delete from socketMessage where user = ?";

        database.execSQL(deleteSql, new String[]{
                userId
        });
    }

    public void deleteMessageById(int id) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String deleteSql = "delete from socketMessage where id = ?";

        database.execSQL(deleteSql, new String[]{
                String.valueOf(id)
        });
    }

    /**
     * 按照用户查询聊天消息总数
     *
     * @param user
     * @return
     */
    public int countMessagesByUser(String user) {
        int count = 0;
        // A null user returns 0 without opening the database; count(id) yields exactly one row, so
        // the loop assigns once.
        if (user == null) {
            return count;
        }
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        String selectSql = "select count(id) from 'socketMessage' where user = ?";

        Cursor cursor = database.rawQuery(selectSql, new String[]{user});

        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        cursor.close();

        return count;
    }

    /**
     * 按照用户查询未读聊天消息总数
     *
     * @param user
     * @return
     */
    public int countUnreadByUser(String user) {
        int count = 0;
        if (user == null) {
            return count;
        }
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Counts rows with readStatus 0; rows inserted with readStatus 1, or marked by
        // setAllMessagesRead or markMessageRead, are left out.
        String selectSql = "select count(id) from socketMessage where user = ? and readStatus = 0";

        Cursor cursor = database.rawQuery(selectSql, new String[]{user});

        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        cursor.close();

        return count;
    }

    /**
     * 查询全部的未读聊天消息总数
     *
     * @return
     */
    public int countUnread() {
        int count = 0;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Uses the same unread test as countUnreadByUser, but across all users.
        String selectSql = "select count(id) from socketMessage where readStatus = 0";

        Cursor cursor = database.rawQuery(selectSql, null);

        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        cursor.close();

        return count;
    }


    /**
     * 根据id删除指定表中的记录
     *
     * @param id
     */
    public void deleteById(String tablename, Integer id) {
        // An empty table name skips the delete; otherwise the name goes into the SQL text and the
        // id is bound.
        if (!StringUtils.isEmpty(tablename)) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            String sql = "delete from " + tablename + " where id=?";
            database.execSQL(sql, new Object[]{id});
        }

    }


    /**
     * 根据id设置我的消息为已读
     *
     * @param id
     */
    public void markMineMessageRead(Integer id) {
        SQLiteDatabase database = null;
            database = dbHelper.getWritableDatabase();
            // Sets isread to 1 on the row with this id; an id with no matching row changes
            // nothing.
            String sql = "update mineMessage set isread = 1 where id=?";
            database.execSQL(sql, new Object[]{id});
    }


    public void clearMineMessages(){
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Removes every row but keeps the table, and the autoincrement sequence continues from its
        // last value.
        String deleteSql = "DELETE FROM mineMessage";

        database.execSQL(deleteSql);
    }

    public void clearCircleMessages(){
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Does for circleMessage what clearMineMessages does for mineMessage.
        String deleteSql = "DELETE FROM circleMessage";

        database.execSQL(deleteSql);
    }


    public long countRows(String tablename){
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // The table name goes into the text. count(*) always returns one row, which moveToFirst
        // selects, and the finally block closes the cursor even if getLong throws.
        Cursor cursor = database.rawQuery("select count(*) from "+tablename, null);
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    public void close2(){
        // Closes the helper and any database it holds open; unlike closeDatabase, it does not open
        // one first.
        dbHelper.close();
    }



    /**
     * 判断某张表中是否存在某字段
     *
     * @param tableName  表名
     * @param columnName 列名
     * @return
     */
    private boolean hasColumn(String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // LIMIT 0 returns no rows, but the cursor still carries the column names, which
            // getColumnIndex searches; -1 means the column is absent.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                result = true;
            }
        } catch (Exception e) {
            // 查询失败时视为字段不存在
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

}
