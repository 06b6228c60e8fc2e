/*
 * Reads and clears rows in a local SQLite store opened through MessageDbHelper. Personal messages
 * in mineMessage become MessageItem objects, and reply notices in circleMessage become BlogReply
 * objects. Each method builds a fresh helper from the caller's Context, opens a writable database,
 * runs one statement and closes it, so no connection is kept between calls. Rows are read by
 * column position, so each reader depends on its table keeping its column order.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MessageDatabase {
	private static MessageDatabase instance;
	
	/**
	 * Synchronized on the class, so concurrent first calls create only one instance; the instance
	 * has no fields and serves only as a shared entry point.
	 */
	public synchronized static MessageDatabase getInstance() {
        if (instance == null) {
            instance = new MessageDatabase();
        }
        return instance;
    }
	
    /**
     * The delete runs only when the helper returns an open database; where 1=1 matches every row,
     * so the whole city table is emptied.
     */
    public void clearCity(Context context) {
    	MessageDbHelper messageDbHelper = new MessageDbHelper(context);
        SQLiteDatabase db = messageDbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.execSQL("delete from city where 1=1");
            db.close();
        }
    }
    
    /**
     * Newest first by descending id. Unlike getUnreadMineMessages, this method does not catch
     * exceptions, so they reach the caller.
     */
    public List<MessageItem> getMineMessages(Context context) {
    	List<MessageItem> messages = new ArrayList<MessageItem>();
    	MessageDbHelper messageDbHelper = new MessageDbHelper(context);
    	SQLiteDatabase db = messageDbHelper.getWritableDatabase();
    	if (db.isOpen()) {
    		Cursor cursor = db.rawQuery("select * from mineMessage order by id desc",null);
    		while(cursor.moveToNext()){
    			MessageItem item = new MessageItem();
    			// Columns are read by position, so mineMessage must keep this order: id, title,
    			// text, data, isread, url.
    			int id = cursor.getInt(0);
    			String messageCode = cursor.getString(1);
    			String messageText = cursor.getString(2);
    			String messageTime = cursor.getString(3);
    			int isRead = cursor.getInt(4);
    			String messageParams = cursor.getString(5);
    			item.setId(id);
    			item.setTitle(messageCode);
    			item.setText(messageText);
    			item.setDate(messageTime);
    			item.setIsread(isRead);
    			item.setUrl(messageParams);
    			messages.add(item);
    		}
    		cursor.close();
    		db.close();
    	}
    	return messages;
    }
    
    /**
     * Filters on isread = 0 with no ORDER BY and reads only the first five columns, so each item's
     * url stays unset. On an exception, the messages gathered so far are returned.
     */
    public List<MessageItem> getUnreadMineMessages(Context context) {
    	List<MessageItem> messages = new ArrayList<MessageItem>();
    	try {
			MessageDbHelper messageDbHelper = new MessageDbHelper(context);
			SQLiteDatabase db = messageDbHelper.getWritableDatabase();
			if (db.isOpen()) {
				Cursor cursor = db.rawQuery(
						"select * from mineMessage where isread = 0",
						null);
				while (cursor.moveToNext()) {
					MessageItem item = new MessageItem();
					int id = cursor.getInt(0);
					String messageCode = cursor.getString(1);
					String messageText = cursor.getString(2);
					String messageTime = cursor.getString(3);
					int isRead = cursor.getInt(4);
					item.setId(id);
					item.setTitle(messageCode);
					item.setText(messageText);
					item.setDate(messageTime);
					item.setIsread(isRead);
					messages.add(item);
				}
				cursor.close();
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return messages;
    }
    
    /**
     * Newest first by descending id. The twelve columns are read by position: position 4 goes to
     * setFlag and position 11 goes to setIsanonymous, so these two positions must not be swapped.
     */
    public List<BlogReply> getCircleMessages(Context context) {
    	List<BlogReply> messages = new ArrayList<BlogReply>();
    	MessageDbHelper messageDbHelper = new MessageDbHelper(context);
    	SQLiteDatabase db = messageDbHelper.getWritableDatabase();
    	if (db.isOpen()) {
    		Cursor cursor = db.rawQuery("select * from circleMessage order by id desc",null);
    		while(cursor.moveToNext()){
    			BlogReply item = new BlogReply();
    			int id = cursor.getInt(0);
    			String content = cursor.getString(1);
    			String replyUserId = cursor.getString(2);
    			String circleUserHeadImg = cursor.getString(3);
    			String replyType = cursor.getString(4);
    			String circleUserName = cursor.getString(5);
    			String blogID = cursor.getString(6);
    			String replyTime = cursor.getString(7);
    			String minImgUrl = cursor.getString(8);
    			String replyUserName = cursor.getString(9);
    			String userId = cursor.getString(10);
    			String repalyType = cursor.getString(11);
    			item.setId(id);
    			item.setContent(content);
    			item.setReplyUserId(replyUserId);
    			item.setHeadImg(circleUserHeadImg);
    			item.setFlag(replyType);
    			item.setCircleUserName(circleUserName);
    			item.setBlogId(blogID);
    			item.setReplyTime(replyTime);
    			item.setMinUrl(minImgUrl);
    			item.setReplyUserName(replyUserName);
    			item.setUserId(userId);
    			item.setIsanonymous(repalyType);
    			messages.add(item);
    		}
    		cursor.close();
    		db.close();
    	}
    	return messages;
    }
    
}
