package com.norvalia.ehome.app.ui.main.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.RemoteInput;

import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ChatMessage;
import com.norvalia.ehome.app.ChatMessageStore;
import com.norvalia.ehome.app.ChatPerson;
import com.norvalia.ehome.app.ChatSocketManager;
import com.norvalia.ehome.app.SendResultCallback;
import com.norvalia.ehome.app.utils.NotificationHelper;
import com.norvalia.ehome.app.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Handles an inline reply typed in a notification. onHandleIntent runs on the IntentService worker
 * thread.
 */
public class ReplyService extends IntentService implements SendResultCallback{
	
	private static final String KEY_TEXT_REPLY = "key_text_reply";
    private ChatMessage replyMessage;
	private String userId;
	private ChatMessageStore messageDao;
	
    public ReplyService() {
    	super("ReplyService");
    }
    
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
    	
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        String input = null;
        if (remoteInput != null) {
        	// The key must match the one used when the reply action was built. Otherwise there is
        	// no char sequence under it.
        	input = remoteInput.getCharSequence(KEY_TEXT_REPLY).toString();
        }
        if(!StringUtils.isEmpty(input)){

        	if (intent.hasExtra("userId")) {
    			userId = intent.getStringExtra("userId");
    		}
        	
        	// The message is stored with status 0 before sending. onSendResult later rewrites the
        	// status to 1 on success or 2 on failure.
        	messageDao = new ChatMessageStore(ReplyService.this); 
        	ChatMessage msg = new ChatMessage();
            msg.setMsgType(1);
            msg.setSender(0);
            msg.setUser(userId);
            msg.setMsgContent(input);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            msg.setMsgStamp(sdf.format(new Date()));
            msg.setMsgStatus(0);
            msg.setReadStatus(1);
            messageDao.insertSocketMessage(msg);
            // Kept in a field because the send result arrives later through the callback.
            replyMessage = msg;
            ChatSocketManager.sendMessage(this, msg, getApplicationContext());
        }
        
    }

	@Override
	public void onSendResult(int result) {
		
		if(result == 1){
			replyMessage.setMsgStatus(1);
    	}else {
    		replyMessage.setMsgStatus(2);
    	}
    	messageDao.updateMessageStatus(replyMessage);
    	
    	// Read before the messages are marked read. The count is then subtracted from the global
    	// unread total.
    	int unreadNum = messageDao.countUnreadByUser(userId);
    	//消息已读
		messageDao.setAllMessagesRead(userId);
    	
    	List<ChatPerson> persons = messageDao.getChatPersonsWhere("userId", userId);
    	// Assumes a chat person row already exists for this user.
    	ChatPerson chatPerson = persons.get(0);
    	chatPerson.setMessage(replyMessage.getMsgContent());
    	chatPerson.setLastseen(replyMessage.getMsgStamp());
    	messageDao.updateChatPerson(chatPerson);
    	// 更新消息列表
		Intent sendIntent = new Intent("com.refresh.chat.list");
		sendBroadcast(sendIntent);
		
		int messageNum = AppDataCache.getInstance()
				.getUnreadMsgNum();
		// The cache is updated before "com.message.num" is broadcast. Receivers such as
		// MarriageActivity read the new total from the cache, not from the intent.
		AppDataCache.getInstance().setUnreadMsgNum(AppDataCache.getInstance().getUnreadMsgNum() - unreadNum);
		sendIntent = new Intent("com.message.num");
		sendBroadcast(sendIntent);
		
		// 清除消息栏通知
		NotificationHelper.cancelNotification(this);
		
	}
}
